// Stand-in for the VPN engine: the app's binding to the engine's service (TunnelService here,
// which lives in the app's process and never dies, so setIdleState and rebindService are never
// called by it).
package tunnel.connection

import android.content.Context
import android.os.Handler
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.TrafficStats
import tunnel.service.ConnectionState
import tunnel.service.TunnelService

class VpnConnection(private val handler: Handler, private val listenForDeath: Boolean) {
    interface Callback {
        fun stateChanged(state: ConnectionState, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats)
        fun trafficPersisted(profileId: Long)
        fun onServiceConnected(service: IShadowsocksService)
        /** The service went away. */
        fun setIdleState()
        /** The service's binder died (asked for with listenForDeath). */
        fun rebindService()
    }

    private var callback: Callback? = null

    fun connect(context: Context, callback: Callback) {
        this.callback = callback
        TunnelService.register(callback, handler)
        callback.onServiceConnected(object : IShadowsocksService {
            override val state: Int get() = TunnelService.state.ordinal
        })
    }

    fun disconnect(context: Context) {
        callback?.let { TunnelService.unregister(it) }
        callback = null
    }
}
