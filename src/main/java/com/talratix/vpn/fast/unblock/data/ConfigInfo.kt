package com.talratix.vpn.fast.unblock.data

import java.io.Serializable

/**
 * Server configuration.
 *
 *
 * @property ip IP of the server
 * @property port port of the server
 * @property pwd password for the server
 * @property method Encryption method
 * @property countryCode Country code of the server.
 * @property region region of the server.
 * @property group1 The group of the server
 * @property domain domain of the server
 * @property timeOut The timeout of the server, used for sorting.
 */

@Suppress("SpellCheckingInspection")
data class ConfigInfo(
    val ip: String = "",
    val port: Int = 0,
    val pwd: String = "",
    val method: String = "",
    val countryCode: String = "",
    val region: String = "",
    val group1: String = "",
    val domain: String = "",
    var timeOut: Int = 0
) : Serializable, Comparable<ConfigInfo> {
    /**
     * Comparing two servers by [timeOut].
     *
     * @param other The other server
     * @return -1 or 1 or 0
     */
    override fun compareTo(other: ConfigInfo): Int {
        // Orders servers by ascending timeOut, so sorting puts the smallest timeout first; timeOut
        // is mutable, so changing it while the item sits in a sorted collection breaks that
        // ordering.
        return if (timeOut == other.timeOut) 0
        else if (timeOut < other.timeOut) -1
        else 1
    }
}
