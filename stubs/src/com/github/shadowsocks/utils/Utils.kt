// Stand-in for the VPN engine: its logging helper.
package com.github.shadowsocks.utils

import android.util.Log

fun printLog(t: Throwable) {
    Log.w("VpnEngine", t)
}
