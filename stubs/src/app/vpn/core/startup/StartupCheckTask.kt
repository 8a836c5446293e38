// Stand-in for the VPN engine: its start-up check. The engine's own check belongs to the native
// tunnel, which is not rebuilt, so this step only logs that it ran.
package app.vpn.core.startup

import android.util.Log

object StartupCheckTask {
    suspend fun execute() {
        Log.i("StartupCheckTask", "startup check: no engine checks to run")
    }
}
