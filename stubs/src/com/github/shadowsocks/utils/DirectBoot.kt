// Stand-in for the VPN engine: its direct-boot support. Direct boot is a device feature that is
// not rebuilt here, so a() only logs that it was asked for.
package com.github.shadowsocks.utils

import android.util.Log

object DirectBoot {
    fun a() {
        Log.i("DirectBoot", "direct boot is not supported by the stand-in engine")
    }
}
