/*
 * Keeps telling the server this device is online while the service exists. onCreate sets the
 * running flag and starts a thread that posts on=1 every three minutes. onDestroy clears the flag,
 * so the loop ends and posts on=0 once.
 */
package com.talratix.vpn.fast.unblock.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.fastconfig.http.ApiClient
import app.noop.NoOpCallback
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.untils.getAndroidID

class KeepService: Service() {

    /**
     * Volatile so the reporting thread sees the false that onDestroy writes on the main thread.
     */
    @Volatile
    private var running = false
    private fun reportStatus(online: Int) {
        ApiClient.sendRequest(
            CommonInfo.URLS.KEEP_URL, "&on="+online+"&dev="+getAndroidID(this),
            callback = NoOpCallback(), trustAll = true
        )
    }

    override fun onCreate() {
        super.onCreate()
        running = true
        Thread {
            // Report online status every 3 minutes until the service is destroyed
            while (running) {
                reportStatus(1)
                // The flag is checked only after the sleep, so the final on=0 report can come up
                // to three minutes after onDestroy.
                Thread.sleep(3 * 60 * 1000)
            }
            reportStatus(0)
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
