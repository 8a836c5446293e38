package com.talratix.vpn.fast.unblock.bootPage

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.ads.AdHost
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.fastconfig.http.AppInfo
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.ads.activity.AdActivity
import com.talratix.vpn.fast.unblock.ads.data.AdSource
import com.talratix.vpn.fast.unblock.ads.data.Config
import com.talratix.vpn.fast.unblock.data.CommonInfo
import com.talratix.vpn.fast.unblock.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Lets the app's first answers (ad config, operating config) arrive, so they don't replace what a test sets next. */
internal fun AppTest.awaitFirstAnswers() {
    // Reset to 0 so the wait below can tell when the first answer has set it.
    AdHost.settings.loopCount = 0
    // Touching app creates the application, which sends the first requests.
    app
    val shipped = AdCache.adConfig
    // This is an identity check: the config must have been replaced, even if its contents are
    // equal.
    waitUntil { AdHost.settings.loopCount != 0 && AdCache.adConfig !== shipped }
}

class BootPageAdTest : AppTest() {

    /** One native source for the loading ad; skipTime 0 shows its close button at once. */
    private fun loadingSource(id: String) {
        awaitFirstAnswers()
        // 8 gives the progress bar its 8 s run that failedLoadGoesStraightToMain relies on.
        AdHost.settings.loopCount = 8
        AdCache.configMap[AdShowType.Loading] = Config(sources = arrayListOf(AdSource(id = id, config = "{\"skipTime\":0}")))
        // Reset, since these are shared objects that earlier tests may have left set.
        AdCache.showing = false
        AdCache.lastCloseTime = 0
    }

    /**
     * Drains the queue, so each call returns only the starts since the previous one.
     */
    private fun started(from: Activity) =
        generateSequence { shadowOf(from).nextStartedActivity?.component?.className }.toList()

    private fun boot() = Robolectric.buildActivity(BootPageActivity::class.java)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readyAdShowsThenMainStartsOnClose() {
        loadingSource("ca-app-pub-test/loading")
        val boot = boot().setup().get()
        draw(boot) // its first frame: the progress bar with its icon
        val ad = launchNext(boot)
        assertTrue(ad is AdActivity)
        assertEquals("Sample ad", ad!!.findViewById<TextView>(R.id.headLineTextView).text)
        // Nothing has started from the boot screen while the ad is up. Main starts only when the
        // ad is closed.
        assertEquals(emptyList<String>(), started(boot))
        val close = ad.findViewById<View>(R.id.closeImg)
        waitUntil { close.visibility == View.VISIBLE }
        close.performClick()
        assertTrue(ad.isFinishing)
        assertEquals(listOf(MainActivity::class.java.name), started(boot))
        assertTrue(boot.isFinishing)
    }

    @Test
    fun failedLoadGoesStraightToMain() {
        // An id that fails to load.
        loadingSource("not-an-ad-unit")
        val boot = boot().setup().get()
        waitUntil(2) { boot.bootDone } // well before the progress bar's own end (8 s)
        assertEquals(listOf(MainActivity::class.java.name), started(boot))
    }

    @Test
    fun bootFetchesTheServerConfig() {
        loadingSource("not-an-ad-unit")
        AppInfo.region = "Germany"
        AdHost.settings.loaded = false
        // Cleared, so the assertion can only pass on the value the server config sets.
        CommonInfo.URLS.keepIp = ""
        boot().setup()
        waitUntil { AdHost.settings.loaded }
        assertEquals("10.213.7.3", CommonInfo.URLS.keepIp)
    }

    @Test
    fun adLoadedAfterTimeoutIsNotShown() {
        loadingSource("ca-app-pub-test/loading")
        AdHost.settings.loopCount = 1
        // Only created: the load's answer waits on the main looper until the 1 s timeout has passed.
        val boot = boot().create().get()
        // A plain sleep loop that never runs the main looper, so the load's answer stays queued
        // past the 1 s timeout.
        val end = System.nanoTime() + 5_000_000_000L
        while (!boot.bootDone) check(System.nanoTime() < end).also { Thread.sleep(20) }
        Thread.sleep(300) // the timer's turn, should the progress bar have ended the boot first
        waitUntil { AdCache.savedAds[AdShowType.Loading] != null }
        // Compared as a set, since main may be started more than once. Either way, no ad screen is
        // among the starts.
        assertEquals(setOf(MainActivity::class.java.name), started(boot).toSet())
    }
}
