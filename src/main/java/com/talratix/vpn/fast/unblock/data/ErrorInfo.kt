/*
 * Pairs an integer code with an array of error messages, defaulting to code 0.
 */
package com.talratix.vpn.fast.unblock.data

data class ErrorInfo(
    val code: Int =0,
    val error:Array<String> = arrayOf("")
)
