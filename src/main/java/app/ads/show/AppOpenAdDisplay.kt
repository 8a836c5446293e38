/*
 * Shows a loaded app-open ad over an Activity and routes its full-screen events to the caller's
 * AdCallback through AppOpenCallback.
 */
package app.ads.show

import android.app.Activity
import android.content.Context
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import com.talratix.vpn.fast.unblock.ads.data.AdInteractionConfig
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdDisplay(
    override var showType: AdCache.AdShowType,
    override var config: AdInteractionConfig?
) :
    AdDisplay {
    override var ad: AppOpenAd? = null

    override fun close() {
    }

    override fun bindCallback(callback: AdCallback?) {


    }

    override fun show(callback: AdCallback?, context: Context?, requestCode: Int): Boolean {
        val ad = this.ad
        // Showing needs a loaded ad, an Activity context and no other ad on screen; otherwise it
        // returns false and no callback fires.
        if (AdCache.showing || ad == null || context !is Activity) {
            return false
        }
        ad.show(context, AppOpenCallback(callback))
        return true
    }

}
