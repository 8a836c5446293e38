package com.talratix.vpn.fast.unblock.data

/**
 * Common server response.
 *
 */
data class CommonResponseInfo(val code: Int = 0, val error: String = "", val detail: String = "")
