/*
 * Starts KeepService for the France server and waits for the backend's request log to show a
 * /client/status call with on=1 and this device's id. The log is the file named by TESTHOST_LOG,
 * with one JSON object per line. Entries stamped before the test began are ignored, so an earlier
 * report can't pass the test.
 */
package com.talratix.vpn.fast.unblock.service

import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.main.france
import com.talratix.vpn.fast.unblock.untils.setConfig
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class KeepServiceTest : AppTest() {

    @Test
    fun reportsOnlineToTheConnectedServer() {
        // Seconds as a Double, for comparison with each log entry's time field.
        val since = System.currentTimeMillis() / 1000.0
        app // made first: setConfig uses its database
        setConfig(france)
        Robolectric.buildService(KeepService::class.java).create()
        val log = File(System.getenv("TESTHOST_LOG"))
        waitUntil(15) {
            log.readLines().map { JSONObject(it) }.any {
                val query = it.getJSONObject("query")
                it.getDouble("time") >= since && it.getString("path") == "/client/status" &&
                    query.optString("on") == "1" && query.optString("dev") == DEVICE_ID
            }
        }
    }
}
