/*
 * A serializable location record whose four text fields all default to empty strings.
 */
package com.talratix.vpn.fast.unblock.data

import java.io.Serializable

data class IpInfo(
    val from:String = "",
    val iso: String = "",
    val region: String = "",
    val city: String = ""
) : Serializable
