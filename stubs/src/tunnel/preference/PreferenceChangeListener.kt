// Stand-in for the VPN engine: told of every value put into DataStore.publicStore.
package tunnel.preference

import androidx.preference.PreferenceDataStore

interface PreferenceChangeListener {
    fun onPreferenceChanged(store: PreferenceDataStore?, key: String)
}
