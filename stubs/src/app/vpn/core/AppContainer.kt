// Stand-in for the VPN engine: the container that holds the application and starts or stops the
// engine's service. No device tunnel is built; TunnelService only keeps and reports a state.
package app.vpn.core

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import tunnel.service.TunnelService

object AppContainer {
    lateinit var app: Application
    lateinit var configHolder: ConfigHolder

    /** Context of the device-protected storage (API 24+), the app itself before that. */
    fun deviceContext(): Context =
        if (Build.VERSION.SDK_INT >= 24) app.createDeviceProtectedStorageContext() else app

    fun packageInfo(): PackageInfo = app.packageManager.getPackageInfo(app.packageName, 0)

    fun startService() = TunnelService.start()

    fun stopService() = TunnelService.stop()
}
