/*
 * A serializable upgrade record that defaults cancel to 100 and leaves its version and text fields
 * empty.
 */
package com.talratix.vpn.fast.unblock.data

import java.io.Serializable

data class UpgradeInfo(
    val cancel: Int = 100,
    val version:String ="",
    val verCode: String = "",
    val title: String = "",
    val content: String = ""
) : Serializable
