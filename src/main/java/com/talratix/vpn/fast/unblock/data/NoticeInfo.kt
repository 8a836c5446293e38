/*
 * A serializable notice record that defaults to id -1, update 0 and empty text fields.
 */
package com.talratix.vpn.fast.unblock.data

import java.io.Serializable

data class NoticeInfo(
    val id: Int = -1,
    val title: String = "",
    val content: String = "",
    val text: String = "",
    val url: String = "",
    val update: Int = 0
) : Serializable
