// Stand-in for the VPN engine: one proxy server profile, stored by ProfileRepository.
package app.engine.core.database

class ProxyProfile {
    var id: Long = 0
    var name: String = ""
    var host: String = ""
    var remotePort: Int = 8388
    var password: String = ""
    var method: String = "aes-256-gcm"
}
