/*
 * Handles replies the same way as DefaultRequestCallback but for calls made with trustAllClient.
 * Status 200 hands the body to MainThreadCallback.success, any other status becomes an
 * ErrorDispatcher posted on the main handler, and an IOException posts an empty error.
 */
package app.fastconfig.http

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.talratix.vpn.fast.unblock.data.ErrorInfo
import com.talratix.vpn.fast.unblock.untils.DataProcessManager
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TrustAllRequestCallback(
	private val url: String,
	private val holder: MainThreadCallback?,
) : Callback {

	override fun onResponse(call: Call, response: Response) {
		// For example, a 500 reply whose JSON has code 7 and error [x, y] dispatches
		// ErrorInfo(500, 7, decrypted x), while malformed JSON dispatches ErrorInfo(500, 0,
		// decrypted "").
		if (response.code != 200) {
			val str = response.body?.string()
			try {
				if (str == null) return
				if (str == "") {
					holder?.ErrorDispatcher(
						ResponseCallback.ErrorInfo(
							response.code,
							0,
							DataProcessManager.decryptionInfo("")
						)
					)?.let {
						MainThreadCallback.mainHandler.post(it)
					}
					return
				}
				val errorInfo = JSON.parseObject(str, ErrorInfo::class.java)

				// Only the first entry of error is used; an empty or null list gives "". With no
				// holder, nothing is posted.
				val runnable = holder?.ErrorDispatcher(
					ResponseCallback.ErrorInfo(
						response.code,
						errorInfo.code,
						DataProcessManager.decryptionInfo(errorInfo.error?.firstOrNull() ?: "")
					)
				) ?: return
				MainThreadCallback.mainHandler.post(runnable)
			} catch (e: JSONException) {
				holder?.ErrorDispatcher(
					ResponseCallback.ErrorInfo(
						response.code,
						0,
						DataProcessManager.decryptionInfo("")
					)
				)?.let {
					MainThreadCallback.mainHandler.post(it)
				}
			}
		} else {
			// A missing body on status 200 ends silently, so the listener gets neither callback.
			val str = response.body?.string() ?: return
			holder?.success(str)
		}
	}

	/**
	 * Network failures reach the listener as an empty error.
	 */
	override fun onFailure(call: Call, e: IOException) {
		holder?.ErrorNotifier(0)?.let { MainThreadCallback.mainHandler.post(it) }
	}
}
