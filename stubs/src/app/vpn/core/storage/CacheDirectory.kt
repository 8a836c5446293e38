// Stand-in for the VPN engine: where the engine keeps its rule files.
package app.vpn.core.storage

import android.content.Context
import app.vpn.core.AppContainer
import java.io.File

object CacheDirectory {
    /** The file in the given context's no-backup folder (the legacy location with the app's context). */
    fun getFile(name: String, context: Context): File = File(context.noBackupFilesDir, name)

    /** The file in the device-protected storage. */
    fun getDeviceFile(name: String): File = getFile(name, AppContainer.deviceContext())
}
