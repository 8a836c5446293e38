/*
 * Forwards ad listener events to an optional AdCallback: load success, load failure, click and
 * close become onLoaded, onFailed, onClick and close. Impression, left-application and opened
 * events only reach the superclass.
 */
package app.ads.callback

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * The callback is mutable so InterstitialAdDisplay can rebind it before each show; while it is
 * null, events are dropped.
 */
open class AdmobAdListener(var callback: AdCallback?) : AdListener() {


    override fun onAdClicked() {
        super.onAdClicked()
        callback?.onClick()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        callback?.close()
    }

    override fun onAdFailedToLoad(p0: LoadAdError?) {
        super.onAdFailedToLoad(p0)
        // Every load error maps to Failed, and the LoadAdError detail is not passed on.
        callback?.onFailed(AdCallback.AdFailReason.Failed)
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdLeftApplication() {
        super.onAdLeftApplication()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        callback?.onLoaded()
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

}
