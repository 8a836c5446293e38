/*
 * Sends one request to the IP endpoint in CommonInfo and hands the reply to the optional callback.
 */
package com.talratix.vpn.fast.unblock.untils

import app.fastconfig.http.ApiClient
import app.fastconfig.http.ResponseCallback
import com.talratix.vpn.fast.unblock.data.CommonInfo

object ApiProvider {
    fun parseIp(callback: ResponseCallback?=null) {
        ApiClient.sendRequest(CommonInfo.URLS.IP_URL, callback = callback)
    }
}
