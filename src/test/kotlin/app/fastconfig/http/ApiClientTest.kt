/*
 * Sends real requests through ApiClient to the test backend and checks what reaches a
 * ResponseCallback: decoded config text, or an ErrorInfo for a 404, a refused connection or a 500
 * body. The first test also checks that answers arrive on the main thread. The 500 cases feed
 * hand-built responses straight into DefaultRequestCallback and TrustAllRequestCallback, so both
 * paths are compared without the network.
 */
package app.fastconfig.http

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.data.ConfigInfos
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI

class ApiClientTest : AppTest() {

    private class Result : ResponseCallback {
        var value: Any? = null
        var onMain = false
        override fun error(errorInfo: ResponseCallback.ErrorInfo) = done(errorInfo)
        override fun success(info: String) = done(info)
        private fun done(v: Any) {
            // Records whether the answer came on the main looper, which the first test requires of
            // both calls.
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

        // The success string parses as ConfigInfos JSON, and each server is reduced to its ip and
        // group1.
        val servers = JSON.parseObject(ok.value as String, ConfigInfos::class.java).p_s
        assertEquals(listOf("10.213.7.3 Frankfurt"), servers.map { "${it.ip} ${it.group1}" })
        // An unknown path gives status and code 404 with the backend's message.
        assertEquals(ResponseCallback.ErrorInfo(404, 404, "unknown path /api/sl/missing"), missing.value)
        assertEquals(listOf(true, true), listOf(ok.onMain, missing.onMain))
    }

    @Test
    fun networkFailuresAndErrorsWithoutAMessageReachTheCallback() {
        // Port 1 on the IP service's host is expected to refuse the connection, so the call fails
        // before any response.
        val closedPort = "http://" + URI(CommonInfo.URLS.IP_URL).host + ":1/api/geo"
        val down = Result()
        ApiClient.sendRequest(closedPort, callback = down)
        val downTrusted = Result()
        ApiClient.sendRequest(closedPort, callback = downTrusted, trustAll = true)
        waitUntil { down.value != null && downTrusted.value != null }
        // distinct() leaves one element only if both clients report the same ErrorInfo, with zeros
        // and an empty message.
        assertEquals(listOf(ResponseCallback.ErrorInfo(0, 0, "")), listOf(down.value, downTrusted.value).distinct())

        val request = Request.Builder().url(closedPort).build()
        val call = OkHttpClient().newCall(request)
        for (body in listOf("{\"code\":7,\"error\":[]}", "{\"code\":7,\"error\":null}")) {
            // A lambda builds a fresh Response for each callback, since an OkHttp body can be read
            // only once.
            val response = { Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(500).message("")
                .body(body.toResponseBody()).build() }
            val bare = Result()
            DefaultRequestCallback(closedPort, MainThreadCallback(bare, true)).onResponse(call, response())
            val bareTrusted = Result()
            TrustAllRequestCallback(closedPort, MainThreadCallback(bareTrusted, true)).onResponse(call, response())
            waitUntil { bare.value != null && bareTrusted.value != null }
            // When the error field is an empty array or null, the code 7 from the body is kept and
            // the message is empty.
            assertEquals(listOf(ResponseCallback.ErrorInfo(500, 7, "")), listOf(bare.value, bareTrusted.value).distinct())
        }
    }
}
