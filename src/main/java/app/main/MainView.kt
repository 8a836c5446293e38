/*
 * Contract the presenter drives: a context, the selected server, and calls that show, hide or
 * refresh connection state.
 */
package app.main

import android.content.Context
import app.services.ServiceLocation

interface MainView {
    val context: Context
    val selectedServer: ServiceLocation
    fun showConnectFailed()
    fun showLoading()
    fun hideLoading()
    fun refreshStatus()
    fun showDisconnected()
}
