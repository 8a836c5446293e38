/*
 * Holds a list of ConfigInfo entries, empty unless one is supplied.
 */
package com.talratix.vpn.fast.unblock.data

data class ConfigInfos(
    val p_s: List<ConfigInfo> = ArrayList()
)
