/*
 * Response callback that silently ignores both errors and successful responses.
 */
package app.noop

import app.fastconfig.http.ResponseCallback

class NoOpCallback : ResponseCallback {
    override fun error(errorInfo: ResponseCallback.ErrorInfo) {
    }

    override fun success(info: String) {
    }
}
