/*
 * Listener contract: success receives the reply detail string, and error receives an ErrorInfo.
 */
package app.fastconfig.http

interface ResponseCallback {
	data class ErrorInfo(val code: Int, val messageCode: Int, val info: String)
	fun error(errorInfo: ErrorInfo)

	fun success(info: String)

}
