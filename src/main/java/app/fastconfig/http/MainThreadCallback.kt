/*
 * Wraps a caller's ResponseCallback so every listener call is made on the main thread through the
 * shared mainHandler. success decrypts when encrypted is set and parses a CommonResponseInfo. It
 * sends code 0 to listener.success with detail and any other code to listener.error.
 * ErrorDispatcher and ErrorNotifier are the runnables the OkHttp callbacks post for HTTP and
 * network errors.
 */
package app.fastconfig.http

import android.os.Handler
import android.os.Looper
import app.notice.PopupManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.talratix.vpn.fast.unblock.data.CommonResponseInfo
import com.talratix.vpn.fast.unblock.untils.DataProcessManager

class MainThreadCallback(
	val listener: ResponseCallback,
	var encrypted: Boolean,
) : ResponseCallback {

	companion object {
		val mainHandler: Handler = Handler(Looper.getMainLooper())
	}

	inner class ErrorDispatcher(private val errorInfo: ResponseCallback.ErrorInfo) : Runnable {
		override fun run() {
			handleErrorCode(errorInfo)
			listener.error(errorInfo)
		}
	}

	inner class ErrorNotifier(private val kind: Int) : Runnable {

		override fun run() {
			when (kind) {
				0 -> {
					listener.error(ResponseCallback.ErrorInfo(0, 0, ""))
				}
				1 -> {
					listener.error(ResponseCallback.ErrorInfo(0, 0, ""))
				}
				else -> throw NullPointerException()
			}
		}
	}

	/**
	 * Codes 1201 and 1102 open popups through PopupManager before the listener is told, and 1201
	 * sets lastNoticeId to 1 when showPopup returns false. The !! throws if no PopupManager
	 * instance exists.
	 */
	private fun handleErrorCode(errorInfo: ResponseCallback.ErrorInfo) {
		when (errorInfo.code) {
			1201 -> {
				PopupManager.instance!!.apply {
					if (!showPopup(1, false)) {
						lastNoticeId = 1
					}
				}
			}
			1102 -> PopupManager.instance!!.fetchUpgrade(null)
		}
	}

	override fun error(errorInfo: ResponseCallback.ErrorInfo) {
		val decryptInfo = ResponseCallback.ErrorInfo(errorInfo.code, errorInfo.messageCode, DataProcessManager.decryptionInfo(errorInfo.info))

		mainHandler.post(ErrorDispatcher(decryptInfo))
	}

	override fun success(info: String) {
		if (info == "") {
			return
		}
		val response = try{
			JSON.parseObject(if (encrypted) DataProcessManager.decryptionInfo(info) else info, CommonResponseInfo::class.java)
		} catch (e: JSONException) {
			mainHandler.post(ErrorNotifier(0))
			return
		}
		// handleErrorCode runs on the calling thread here, not the main thread, and the response
		// code also serves as messageCode.
		if (response.code != 0) {
			val errorInfo = ResponseCallback.ErrorInfo(response.code, response.code, response.error)
			handleErrorCode(errorInfo)
			mainHandler.post { listener.error(errorInfo) }
			return
		} else {
			mainHandler.post {
				listener.success(response.detail)
			}
		}
	}
}
