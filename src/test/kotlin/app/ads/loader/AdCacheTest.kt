/*
 * Checks four things: AdCache's show and click caps, counted over all placements and for each one;
 * that AdData's counts persist within a day and reset after it; that a saved ad expires between 49
 * and 51 minutes; and that AdLoaderHelper tries a placement's sources in order. caps() and load()
 * overwrite the shared AdCache maps before use, since that static state carries over between
 * tests. load then runs the main looper until the callback answers.
 */
package app.ads.loader

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.loader.AdCache.AdShowType
import app.ads.show.InterstitialAdDisplay
import app.ads.show.NativeAdDisplay
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.ads.data.AdConfig
import com.talratix.vpn.fast.unblock.ads.data.AdData
import com.talratix.vpn.fast.unblock.ads.data.AdSource
import com.talratix.vpn.fast.unblock.ads.data.Config
import com.talratix.vpn.fast.unblock.ads.data.SavedAd
import com.talratix.vpn.fast.unblock.bootPage.awaitFirstAnswers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AdCacheTest : AppTest() {

    /** Caps: 5 shows and 2 clicks in all, 3 shows and 1 click for each placement; no counts yet. */
    private fun caps() {
        AdCache.adConfig = AdConfig(totalShowNum = 5, totalClickNum = 2)
        AdShowType.values().forEach {
            AdCache.configMap[it] = Config(totalShowNum = 3, totalClickNum = 1)
            AdCache.adDataMap[it] = AdData(it)
        }
        AdCache.showing = false
    }

    @Test
    fun capsCountAllPlacementsAndEachPlacement() {
        caps()
        val data = AdCache.adDataMap
        // Here there are 4 shows in all, under the total of 5, and none for Connecting, under its
        // own 3, so Connecting may show. One more show anywhere makes 5, and reaching the cap
        // already forbids a show.
        data[AdShowType.Loading]!!.showNum = 2
        data[AdShowType.HomePage]!!.showNum = 2
        assertTrue(AdCache.canShow(AdShowType.Connecting))
        data[AdShowType.Connected]!!.showNum = 1
        assertFalse(AdCache.canShow(AdShowType.Connecting)) // 5 shows in all

        data[AdShowType.Connected]!!.showNum = 0
        // Loading alone reaches its own 3 while the total is 3 of 5, so only Loading is blocked.
        data[AdShowType.Loading]!!.showNum = 3
        data[AdShowType.HomePage]!!.showNum = 0
        assertFalse(AdCache.canShow(AdShowType.Loading)) // its own 3
        assertTrue(AdCache.canShow(AdShowType.HomePage))

        // One click reaches HomePage's own cap of 1 while the total is 1 of 2. A click elsewhere
        // then makes 2 and blocks Connecting too.
        data[AdShowType.HomePage]!!.clickNum = 1
        assertFalse(AdCache.canShow(AdShowType.HomePage)) // its own click
        assertTrue(AdCache.canShow(AdShowType.Connecting))
        data[AdShowType.Connected]!!.clickNum = 1
        assertFalse(AdCache.canShow(AdShowType.Connecting)) // 2 clicks in all
    }

    @Test
    fun countsLastTheDayOnly() {
        // One instance counts a show and a click; a new instance reading the same stored data sees
        // both.
        AdData(AdShowType.HomePage).apply { initData(app); increaseShowNum(app); increaseClickNum(app) }
        val today = AdData(AdShowType.HomePage).apply { initData(app) }
        assertEquals(1, today.showNum)
        assertEquals(1, today.clickNum)

        // Moves the stored stamp back two days of 86,400,000 ms each, so the next read treats the
        // counts as old and starts at zero.
        app.getSharedPreferences(AdShowType.HomePage.name, Context.MODE_PRIVATE).edit()
            .putLong("timeStamp", System.currentTimeMillis() - 2 * 86_400_000L).commit()
        val nextDay = AdData(AdShowType.HomePage).apply { initData(app) }
        assertEquals(0, nextDay.showNum)
        assertEquals(0, nextDay.clickNum)
    }

    @Test
    fun cachedAdExpiresAfterFiftyMinutes() {
        caps()
        val ad = SavedAd(NativeAdDisplay(AdShowType.Loading, null))
        AdCache.saveAd(AdShowType.Loading, ad)
        ad.time = System.currentTimeMillis() - 49 * 60_000L
        assertTrue(AdCache.isReady(AdShowType.Loading))
        // Past the limit isReady is false, and the entry is also removed from savedAds.
        ad.time = System.currentTimeMillis() - 51 * 60_000L
        assertFalse(AdCache.isReady(AdShowType.Loading))
        assertNull(AdCache.savedAds[AdShowType.Loading])
    }

    private class Outcome : AdCallback {
        var loaded = false
        var failed: AdCallback.AdFailReason? = null
        override val showType = AdShowType.Connecting
        override fun onLoaded() { loaded = true }
        override fun onFailed(reason: AdCallback.AdFailReason) { failed = reason }
        override fun onClick() {}
        override fun show() {}
        override fun close() {}
    }

    private fun load(vararg sources: AdSource): Outcome {
        AdCache.configMap[AdShowType.Connecting] = Config(sources = arrayListOf(*sources))
        return Outcome().also {
            AdLoaderHelper.loadAd(AdShowType.Connecting, it, 0)
            waitUntil { it.loaded || it.failed != null }
        }
    }

    @Test
    fun loadMovesOnToNextSourceAndFailsAfterLast() {
        awaitFirstAnswers()
        // The native source with a bad id fails and the interstitial with a test unit loads, so
        // the cached ad comes from the second source.
        assertTrue(load(AdSource(adType = "native", id = "bad"), AdSource(adType = "interstitial", id = "ca-app-pub-test/1")).loaded)
        assertTrue(AdCache.savedAds[AdShowType.Connecting]!!.adObject is InterstitialAdDisplay)

        val failed = load(AdSource(adType = "interstitial", id = "bad"), AdSource(adType = "openAd", id = "bad"))
        // When every source fails, the reason is Failed, not Limit.
        assertEquals(AdCallback.AdFailReason.Failed, failed.failed)
        assertFalse(failed.loaded)
    }
}
