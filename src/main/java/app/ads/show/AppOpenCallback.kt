/*
 * Turns full-screen content events into AdCallback calls: dismissal calls close, a show failure
 * calls onFailed(Failed), and a successful show calls show.
 */
package app.ads.show

import app.ads.callback.AdCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenCallback(val callback: AdCallback?) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        callback?.close()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        super.onAdFailedToShowFullScreenContent(adError)
        callback?.onFailed(AdCallback.AdFailReason.Failed)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        // Here show() is reported only once the ad is on screen, whereas InterstitialAdDisplay
        // reports it before showing.
        callback?.show()
    }
}
