/*
 * Holds app and device details as fields of one object and posts the whole object as JSON to the
 * log endpoint. init must run first to fill app, version, OS, IDs and user agent. The advertising
 * ID and its limit-tracking flag arrive later on a background thread, so a LogInfo sent early may
 * lack them.
 */
package com.talratix.vpn.fast.unblock.untils

import android.content.Context
import android.os.Build
import app.fastconfig.http.ApiClient
import app.fastconfig.http.ResponseCallback
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale

object BoatLog {
    var id2: String? = ""

    /**
     * Serialized with every log, so each post carries the single session event.
     */
    var events = arrayListOf(JSON.parse("{'name':'session'}"))
    var ts = 0L
    var app = ""
    var ver = ""
    var os = ""
    var osVer = ""
    var osNameVersion = ""
    var model: String? = Build.MODEL
    var ua = ""
    var build = ""
    var local: Locale? = Locale.getDefault()
    var user = ""
    var dis = 0
    var buy = "free"
    var id1 = ""

    /**
     * Refreshes locale and timestamp, then serializes this object wrapped in a one-item list.
     * Success and error replies are both ignored.
     */
    fun LogInfo(context: Context) { //发送日志
        local  = Locale.getDefault()
        ts = System.currentTimeMillis()
        ApiClient.sendRequest(CommonInfo.URLS.BOAT_LOG, method = 1, data = JSON.parseArray(
            JSON.toJSONString(arrayListOf(this))), callback = object : ResponseCallback {
            override fun success(info: String) {
            }

            override fun error(errorInfo: ResponseCallback.ErrorInfo) {
            }
        }, encrypted = false)
    }

    fun init(context: Context) {
        app = context.packageName
        ver = context.packageManager.getPackageInfo(app, 0).versionName
        os = "android"
        osNameVersion = "Android ${Build.VERSION.RELEASE}"
        osVer = Build.VERSION.RELEASE
        id1 = getAndroidID(context)
        Thread {
            try {
                id2 = AdvertisingIdClient.getAdvertisingIdInfo(context).id
                // dis is 1 when the user limits ad tracking, else 0.
                dis = if (AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled) {
                    1
                } else {
                    0
                }
            } catch (e: Exception) {}
        }.start()
        build = "Build/${Build.ID}"
        ua = System.getProperty("http.agent")
    }

    fun packInfo() {
    }
}
