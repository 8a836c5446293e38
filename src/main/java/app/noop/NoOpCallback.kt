package app.noop

import app.fastconfig.http.ResponseCallback

/**
 * A response callback that ignores both success and error.
 */
class NoOpCallback : ResponseCallback {
    override fun error(errorInfo: ResponseCallback.ErrorInfo2) {
    }

    override fun success(info: String) {
    }
}
