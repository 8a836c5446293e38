package app.fastconfig.http

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.ConfigInfos
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiClientTest : AppTest() {

    private class Result : ResponseCallback {
        var value: Any? = null
        var onMain = false
        override fun error(errorInfo: ResponseCallback.ErrorInfo) = done(errorInfo)
        override fun success(info: String) = done(info)
        private fun done(v: Any) {
            onMain = Looper.myLooper() == Looper.getMainLooper()
            value = v
        }
    }

    @Test
    fun encodedAnswersReachTheCallbackDecodedOnTheMainThread() {
        AppInfo.version = "1.0"
        AppInfo.region = "France"
        val ok = Result()
        ApiClient.sendRequest(CommonInfo.URLS.CONFIGS_URL, "&dest=DE", callback = ok)
        val missing = Result()
        ApiClient.sendRequest(CommonInfo.URLS.SERVICES + "missing", callback = missing)
        waitUntil { ok.value != null && missing.value != null }

        val servers = JSON.parseObject(ok.value as String, ConfigInfos::class.java).p_s
        assertEquals(listOf("10.213.7.3 Frankfurt"), servers.map { "${it.ip} ${it.group1}" })
        assertEquals(ResponseCallback.ErrorInfo(404, 404, "unknown path /api/sl/missing"), missing.value)
        assertEquals(listOf(true, true), listOf(ok.onMain, missing.onMain))
    }
}
