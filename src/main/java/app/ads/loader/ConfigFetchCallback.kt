/*
 * Parses the fetched JSON, takes its first Ads entry as AdCache.adConfig and rebuilds the
 * placement configs. Any exception, including an empty list, is discarded, and error responses are
 * ignored.
 */
package app.ads.loader

import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.ads.data.Ads

class ConfigFetchCallback : ResponseCallback {
    override fun success(info: String) {
        try {
            val ads = JSON.parseObject(info, Ads::class.java)
            AdCache.adConfig = ads.ads[0]
            AdCache.loadConfigs()//广告配置初始化
            // Runs after loadConfigs, so the saved file holds the shuffled source order.
            Thread(AdConfigWriter).start()  //缓存广告配置
        }catch (e:Exception){}
    }

    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
    }
}
