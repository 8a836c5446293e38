// Stand-in for the VPN engine: its settings, kept in the app's SharedPreferences.
package tunnel.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore
import app.vpn.core.AppContainer
import java.util.concurrent.CopyOnWriteArraySet

object DataStore {
    /**
     * Only Long and Boolean are overridden, so other types fall to androidx PreferenceDataStore,
     * whose put methods throw UnsupportedOperationException and whose get methods return the
     * default.
     */
    class Store : PreferenceDataStore() {
        val listeners: MutableSet<PreferenceChangeListener> = CopyOnWriteArraySet()

        // Read on every call, so a new application (a new test) never sees an old one's file.
        private val prefs: SharedPreferences
            get() = AppContainer.app.getSharedPreferences("publicStore", Context.MODE_PRIVATE)

        override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
        override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

        override fun putLong(key: String, value: Long) {
            prefs.edit().putLong(key, value).apply()
            changed(key)
        }

        override fun putBoolean(key: String, value: Boolean) {
            prefs.edit().putBoolean(key, value).apply()
            changed(key)
        }

        private fun changed(key: String) {
            for (listener in listeners) listener.onPreferenceChanged(this, key)
        }
    }

    val publicStore = Store()

    var profileId: Long
        get() = publicStore.getLong("profileId", 0)
        set(value) = publicStore.putLong("profileId", value)

    fun isDirectBoot(): Boolean = publicStore.getBoolean("directBootAware", false)

    fun needsStartupCheck(): Boolean = publicStore.getBoolean("needsStartupCheck", false)
}
