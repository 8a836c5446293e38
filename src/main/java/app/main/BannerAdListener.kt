/*
 * Banner listener for MainActivity. It logs Firebase events when the banner loads and when it is
 * clicked. It hides the bannerPlaceImg placeholder once an ad loads and shows it again when
 * loading fails.
 */
package app.main

import android.view.View
import android.widget.ImageView
import com.talratix.vpn.fast.unblock.R
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics

internal class BannerAdListener(private val activity: MainActivity) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        // A null bundle logs the event name with no parameters.
        FirebaseAnalytics.getInstance(activity)
            .logEvent("adshow_homepage", null)
        activity.findViewById<ImageView>(R.id.bannerPlaceImg).visibility = View.GONE
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        activity.findViewById<ImageView>(R.id.bannerPlaceImg).visibility = View.VISIBLE
    }

    override fun onAdClicked() {
        FirebaseAnalytics.getInstance(activity)
            .logEvent("adclick_homepage", null)
        super.onAdClicked()
    }

}
