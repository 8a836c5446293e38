/*
 * Parses the response into a fastjson ConfigInfo, applies it with setConfig and marks
 * AdSettings.loaded. Errors and a null parse change nothing.
 */
package app.ads

import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.data.ConfigInfo
import com.talratix.vpn.fast.unblock.untils.setConfig

class ServerConfigCallback : ResponseCallback {

    override fun error(errorInfo: ResponseCallback.ErrorInfo) {}

    override fun success(result: String) {
        val configInfo = JSON.parseObject(result, ConfigInfo::class.java)
        configInfo?.also {
            setConfig(it)
            AdHost.AdSettings.loaded = true
        }
    }

}
