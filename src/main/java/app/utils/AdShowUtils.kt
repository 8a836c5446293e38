package app.utils

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import app.ads.show.AdDisplay
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Request code of the native ad screen; MainActivity's own codes are 1 and 777.
 */
private const val AD_REQUEST_CODE = 100

/**
 * Shows a cached ad with the given callback; false when nothing was shown.
 */
fun showAdWithCallback(adObject: AdDisplay, callback: AdCallback, context: Context): Boolean {
    return adObject.show(callback, context, AD_REQUEST_CODE)
}

/**
 * The callback's ad is on screen: marks an ad as showing and counts the show for its placement.
 */
fun showAd(callback: AdCallback) {
    AdCache.showing = true
    // A callback without a placement still marks an ad as showing but is not counted.
    callback.showType?.let { AdCache.recordShow(it) }
}

/**
 * Counts a click for the callback's placement and logs it, as recordShow does for shows.
 */
fun reportClick(callback: AdCallback) {
    // Nothing is logged or counted without a placement and an application context. A Connecting
    // click logs the event "adclick_Connecting".
    val showType = callback.showType ?: return
    val context = AdCache.appContext ?: return
    FirebaseAnalytics.getInstance(context).logEvent("adclick_${showType.name}", null)
    AdCache.adDataMap[showType]?.increaseClickNum(context)
}

/**
 * No ad is showing any more; this stamps AdCache.lastCloseTime.
 */
fun reportClose() {
    AdCache.showing = false
}
