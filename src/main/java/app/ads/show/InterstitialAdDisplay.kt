/*
 * Shows a loaded interstitial ad after pointing its AdmobAdListener at the caller's callback, so
 * that caller receives the click, close and failure events.
 */
package app.ads.show

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.callback.AdmobAdListener
import app.ads.loader.AdCache
import com.talratix.vpn.fast.unblock.ads.data.AdInteractionConfig
import com.google.android.gms.ads.InterstitialAd

class InterstitialAdDisplay(
    override var showType: AdCache.AdShowType,
    override var config: AdInteractionConfig? = null
) :
    AdDisplay {
    override var ad: InterstitialAd? = null
    override fun close() {
    }

    override fun bindCallback(callback: AdCallback?) {
        (ad?.adListener as AdmobAdListener).callback = callback
    }

    override fun show(callback: AdCallback?, context: Context?, requestCode: Int): Boolean {
        val ad = this.ad
        // Returns false if the ad is missing or not loaded yet, and also if another ad is already
        // showing.
        if (ad == null || !ad.isLoaded()) {

            return false
        } else {
            if (AdCache.showing) {

                return false
            } else {
                // callback.show() fires before the listener is rebound and before the ad is shown.
                callback?.show()
                bindCallback(callback)
                ad.show()
                return true
            }
        }
    }


}
