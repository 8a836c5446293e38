/*
 * Tests the native-ad screen. AdActivity shows whichever NativeAdDisplay is in its static
 * adObject, and AdCache.showing marks an ad as up; closing the ad must clear that flag. The sample
 * UnifiedNativeAd gives the screen a headline and coloured drawables to show. skipTime 1 gives a
 * short countdown, and autoSkip decides whether the screen closes by itself or shows its close
 * button.
 */
package com.talratix.vpn.fast.unblock.ads.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.ads.show.NativeAdDisplay
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.talratix.vpn.fast.unblock.AppTest
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.ads.activity.AdActivity
import com.talratix.vpn.fast.unblock.ads.data.AdInteractionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdViewFragmentTest : AppTest() {

    private fun sampleAd(autoSkip: Boolean) =
        NativeAdDisplay(AdShowType.Loading, AdInteractionConfig(skipTime = 1, autoSkip = autoSkip)).apply {
            nativeAd = UnifiedNativeAd("Sample ad", "Body", "Open", ColorDrawable(Color.RED),
                MediaContent(ColorDrawable(Color.BLUE)), null)
        }

    private fun showAd(autoSkip: Boolean): AdActivity {
        // Sets the shared state directly, as a show call would, so the activity can be built
        // without going through the launching path.
        AdActivity.adObject = sampleAd(autoSkip)
        AdCache.showing = true
        return Robolectric.buildActivity(AdActivity::class.java).setup().get()
    }

    @Test
    fun shownFromTheApplicationTheAdScreenShowsThisAd() {
        // Cleared first, so show() itself must fill adObject and start AdActivity; its true result
        // reports that it did.
        AdActivity.adObject = null
        AdCache.showing = false
        assertTrue(sampleAd(autoSkip = false).show(null, app, 100))
        val ad = launchNext()
        assertTrue(ad is AdActivity)
        assertEquals("Sample ad", ad!!.findViewById<TextView>(R.id.headLineTextView).text)
    }

    @Test
    fun countdownEndsInCloseButton() {
        val ad = showAd(autoSkip = false)
        val close = ad.findViewById<View>(R.id.closeImg)
        // The button stays hidden during the countdown; a five-unit wait gives it ample time to
        // appear after skipTime.
        assertNotEquals(View.VISIBLE, close.visibility)
        waitUntil(5) { close.visibility == View.VISIBLE }
        assertFalse(ad.isFinishing)
        close.performClick()
        // Closing finishes the screen and clears AdCache.showing, so a later ad is not blocked.
        assertTrue(ad.isFinishing)
        assertFalse(AdCache.showing)
    }

    @Test
    fun autoSkipClosesByItself() {
        val ad = showAd(autoSkip = true)
        assertFalse(ad.isFinishing)
        waitUntil(5) { ad.isFinishing }
        assertFalse(AdCache.showing)
        // With autoSkip on, the close button is still not visible after the screen has closed
        // itself.
        assertNotEquals(View.VISIBLE, ad.findViewById<View>(R.id.closeImg).visibility)
    }
}
