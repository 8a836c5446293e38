/*
 * Checks that the first launch stores FirstStartTime in the GeneralConfig preferences and that
 * running onCreate again keeps the stored value.
 */
package com.talratix.vpn.fast.unblock

import android.content.Context
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MyApplicationTest : AppTest() {

    @Test
    fun aLaterLaunchKeepsTheFirstStartTime() {
        val config = app.getSharedPreferences("GeneralConfig", Context.MODE_PRIVATE)
        val first = config.getLong("FirstStartTime", 0)
        assertTrue(first > 0)
        // The 10 ms pause means a rewritten time would differ from the first.
        Thread.sleep(10)
        WorkManagerImpl.setDelegate(null) // the second launch initialises WorkManager again
        app.onCreate()
        assertEquals(first, config.getLong("FirstStartTime", 0))
    }
}
