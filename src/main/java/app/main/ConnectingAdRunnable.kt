/*
 * Tries to show a cached Connecting ad through presenter.adListener. If the presenter is paused,
 * the ad is kept in pendingAd instead. If no ad is ready, the state becomes AdIsFailed.
 */
package app.main

import app.ads.loader.AdCache
import app.utils.showAdWithCallback
import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.main.MainActivity
import com.talratix.vpn.fast.unblock.main.MainPresenter

class ConnectingAdRunnable(private val presenter: MainPresenter) : Runnable {

    override fun run() {
        if (AdCache.isReady(AdCache.AdShowType.Connecting)) {
            // If removeAd returns null, nothing happens and no state is reported.
            AdCache.removeAd(AdCache.AdShowType.Connecting)?.also {
                if (!presenter.paused) {
                    if (!showAdWithCallback(it.adObject, presenter.adListener, presenter.view.context)) {
                        presenter.updateAdState(AdState.AdIsFailed)
                    }
                } else {
                    presenter.pendingAd = it.adObject
                    // isOnFront becomes false whenever a non-null ad object was just stored.
                    MainActivity.isOnFront = presenter.pendingAd == null
                }
            }
        } else {
            presenter.updateAdState(AdState.AdIsFailed)
        }
    }

}
