// Stand-in for the VPN engine: creates profiles in PrivateDatabase.
package app.engine.core.database

import com.github.shadowsocks.database.PrivateDatabase

object ProfileRepository {
    /** Stores the profile and gives it its new id. */
    fun createProfile(profile: ProxyProfile): ProxyProfile {
        profile.id = PrivateDatabase.profileDao.create(profile)
        return profile
    }

    /** Stores a new profile with the default values. */
    fun createProfile(): ProxyProfile = createProfile(ProxyProfile())
}
