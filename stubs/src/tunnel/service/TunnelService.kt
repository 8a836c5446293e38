// Stand-in for the VPN engine's service: no tunnel and no traffic. It keeps the current state and
// the connected callbacks, and tells them each change through their connection's handler.
package tunnel.service

import android.app.Application
import android.os.Handler
import app.vpn.core.AppContainer
import com.github.shadowsocks.database.PrivateDatabase
import tunnel.connection.VpnConnection
import tunnel.preference.DataStore
import java.util.concurrent.ConcurrentHashMap

internal object TunnelService {
    private val callbacks = ConcurrentHashMap<VpnConnection.Callback, Handler>()
    @Volatile var state = ConnectionState.Stopped
        private set
    private var app: Application? = null

    // The service belongs to one application: a new one (a new process, or a new test) starts
    // again from Stopped with no callbacks.
    @Synchronized private fun forCurrentApp() {
        if (app !== AppContainer.app) {
            app = AppContainer.app
            callbacks.clear()
            state = ConnectionState.Stopped
        }
    }

    @Synchronized fun register(callback: VpnConnection.Callback, handler: Handler) {
        forCurrentApp()
        callbacks[callback] = handler
    }

    fun unregister(callback: VpnConnection.Callback) {
        callbacks.remove(callback)
    }

    @Synchronized fun start() {
        forCurrentApp()
        val profile = PrivateDatabase.profileDao.get(DataStore.profileId)
        changeState(ConnectionState.Connecting, profile?.name)
        if (profile == null) changeState(ConnectionState.Stopped) else changeState(ConnectionState.Connected, profile.name)
    }

    @Synchronized fun stop() {
        forCurrentApp()
        changeState(ConnectionState.Stopping)
        changeState(ConnectionState.Stopped)
    }

    private fun changeState(s: ConnectionState, profileName: String? = null) {
        state = s
        for ((callback, handler) in callbacks) handler.post { callback.stateChanged(s, profileName, null) }
    }
}
