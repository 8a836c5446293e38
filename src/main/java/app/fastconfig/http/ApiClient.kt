/*
 * Builds and sends HTTP requests: sendRequest appends AppInfo's query string and an optional
 * suffix to the URL, makes a GET or a POST whose JSON body may pass through DataProcessManager,
 * and enqueues the call on one of two OkHttp clients. Replies are handled asynchronously by
 * DefaultRequestCallback or TrustAllRequestCallback, which forward to a MainThreadCallback
 * wrapping the caller's listener, so results reach the listener on the main thread.
 */
package app.fastconfig.http

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.talratix.vpn.fast.unblock.untils.DataProcessManager
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object ApiClient {
	private val client: OkHttpClient
	private val trustAllClient: OkHttpClient

	init {
		client = OkHttpClient.Builder().apply {
			connectTimeout(10L, TimeUnit.SECONDS)
		}.build()
		trustAllClient = OkHttpClient.Builder().apply {
			connectTimeout(10L, TimeUnit.SECONDS)
		}.build()
	}

	object DefaultHostnameVerifier : HostnameVerifier {
		override fun verify(hostname: String, session: SSLSession): Boolean {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
		}
	}

	fun sendRequest(
		url: String,
		additionalInfo: String = "",
		method: Int = 0,
		data: Any = JSONObject(),
		callback: ResponseCallback? = null,
		encrypted: Boolean = true,
		trustAll: Boolean = false,
	) {
		// An empty URL sends nothing and never calls back.
		if (url == "") return
		// additionalInfo lands after the region value, so a value such as "&x=1" extends the query
		// string.
		val targetPath = url + AppInfo.toString() + additionalInfo
		// encrypted is kept so that successful replies are decrypted the same way the body was
		// encrypted; without a callback, replies are read but nothing is reported.
		val listener = callback?.let { MainThreadCallback(it, encrypted) }
		val request = Request.Builder()
			.url(targetPath)
			.apply {
				// 0 = GET, anything else = POST with the JSON body
				if (method == 0) {
					addHeader("Accept", "application/json")
				} else {
					val dataString = JSON.toJSONString(data)
					val contentType = "text/plain".toMediaTypeOrNull()
					val requestBody = if (encrypted) {
						DataProcessManager.encryptionInfo(dataString).toRequestBody(contentType)
					} else {
						dataString.toRequestBody(contentType)
					}
					post(requestBody)
					addHeader(
						"Accept",
						"application/json"
					)
				}
			}.build()

		if (trustAll) {
			trustAllClient.newCall(request).enqueue(TrustAllRequestCallback(targetPath, listener))
		} else {
			client.newCall(request).enqueue(DefaultRequestCallback(targetPath, listener))
		}
	}
}
