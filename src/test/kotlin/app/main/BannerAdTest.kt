/*
 * Starts MainActivity with a home ad config and checks that adViewF holds one AdView for the
 * configured unit. It then checks that bannerPlaceImg hides once the banner loads and shows again
 * when a later load fails.
 */
package app.main

import android.view.View
import android.view.ViewGroup
import app.ads.loader.AdCache
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.ads.data.AdConfig
import com.talratix.vpn.fast.unblock.ads.data.AdSource
import com.talratix.vpn.fast.unblock.ads.data.Config
import com.talratix.vpn.fast.unblock.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class BannerAdTest : AppTest() {

    @Test
    fun homeBannerReplacesPlaceholder() {
        // Reading app creates the lazily made application before the ad config is set.
        app
        AdCache.adConfig = AdConfig(homeAdConfig = Config(sources = arrayListOf(AdSource(id = "ca-app-pub-test/home"))))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val frame = main.findViewById<ViewGroup>(R.id.adViewF)
        val banner = (0 until frame.childCount).map(frame::getChildAt).filterIsInstance<AdView>().single()
        assertEquals("ca-app-pub-test/home", banner.adUnitId)
        val place = main.findViewById<View>(R.id.bannerPlaceImg)
        waitUntil { place.visibility == View.GONE }

        // An invalid unit id makes the next load fail.
        banner.adUnitId = "not-an-ad-unit"
        banner.loadAd(AdRequest.Builder().build())
        waitUntil { place.visibility == View.VISIBLE }
    }
}
