/*
 * App-open load callback base that carries an AdCallback for subclasses to notify.
 */
package app.ads.callback

import com.google.android.gms.ads.appopen.AppOpenAd

open class AppOpenLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {
    var callback: AdCallback? = null
}
