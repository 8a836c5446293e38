// Stand-in for the VPN engine: tells whether the device has a connected network.
package app.vpn.core.startup

import android.content.Context
import android.net.ConnectivityManager
import app.vpn.core.AppContainer

object NetworkStatus {
    @Suppress("DEPRECATION")
    fun isOnline(): Boolean {
        val cm = AppContainer.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
