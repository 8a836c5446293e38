package com.talratix.vpn.fast.unblock.main

import android.os.Looper
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.data.AdminConfigState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tunnel.service.ConnectionState

class MainPresenterTest : AppTest() {

    /** Runs what was posted, and what the app's threads post soon after. */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }

    @Test
    fun timeoutsOverruleLateResultsAndAPausedScreenShowsTheAdOnResume() {
        // Must be false for the Connecting ad to be shown.
        AdCache.showing = false
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        val p = a.presenter
        // The ready Connecting ad is what the paused-screen part shows on resume.
        waitUntil { AdCache.isReady(AdShowType.Connecting) }
        // Puts both the config and the ad into loading, the state each case starts from.
        fun attempt() {
            p.updateAdminConfigState(AdminConfigState.AdminConfigIsLoading)
            p.updateAdState(AdState.AdIsLoading)
        }

        // After the config timed out, a late config and the ad's end leave the failed screen.
        attempt()
        p.updateAdminConfigState(AdminConfigState.AdminConfigIsTimeOut)
        p.updateAdminConfigState(AdminConfigState.AdminConfigIsLoaded)
        p.updateAdState(AdState.AdIsTimeOut)
        settle()
        assertEquals(ConnectionState.Failed, a.connectState)

        // A config timeout after the config loaded is ignored; the ad's timeout starts the engine,
        // and the ad that loads after it is not shown.
        a.setIdleState()
        attempt()
        p.updateAdminConfigState(AdminConfigState.AdminConfigIsLoaded)
        p.updateAdminConfigState(AdminConfigState.AdminConfigIsTimeOut)
        settle()
        // A loaded config alone does not start the engine. It also waits for the ad.
        assertEquals(ConnectionState.Idle, a.connectState)
        p.updateAdState(AdState.AdIsTimeOut)
        p.updateAdState(AdState.AdIsPrepared)
        waitUntil { a.connectState == ConnectionState.Connected }
        settle()
        assertNull(startedAd())

        // An ad ready while the screen is paused waits for the resume.
        c.pause()
        attempt()
        p.updateAdminConfigState(AdminConfigState.AdminConfigIsLoaded)
        p.updateAdState(AdState.AdIsPrepared)
        settle()
        assertNull(startedAd())
        c.resume()
        // The ?. call yields null only if no ad was started on resume.
        assertNotNull(startedAd()?.pressClose())
    }
}
