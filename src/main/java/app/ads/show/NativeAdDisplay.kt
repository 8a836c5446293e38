/*
 * Shows a native ad by storing itself in AdActivity.adObject and then launching AdActivity. The
 * caller's callback is kept in a field, so a later close() notifies that same caller. Showing is
 * refused when there is no context or when another ad is already showing.
 */
package app.ads.show

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import com.talratix.vpn.fast.unblock.ads.activity.AdActivity
import com.talratix.vpn.fast.unblock.ads.data.AdInteractionConfig
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdDisplay(
    override var showType: AdCache.AdShowType,
    override var config: AdInteractionConfig?
) :
    AdDisplay {
    var nativeAd: UnifiedNativeAd? = null
    /**
     * Set by show() or bindCallback(), and notified by close().
     */
    var callback: AdCallback? = null

    override val ad: Any?
        get() = nativeAd

    override fun close() {
        callback?.close()
    }

    override fun bindCallback(callback: AdCallback?) {
        // close() notifies this callback; null unbinds it until show() stores a new one.
        this.callback = callback

    }

    override fun show(callback: AdCallback?, context: Context?, requestCode: Int): Boolean {
        // A null context returns false without notifying or storing the callback.
        context ?: return false
        if (AdCache.showing) {
            return false
        } else {
            callback?.show()
            this.callback = callback
            // The field is set before the launch, so it already holds this display when the
            // activity starts.
            AdActivity.adObject = this
            // From an Activity, the launch passes requestCode so a result comes back. Any other
            // context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and there requestCode is
            // not used.
            if (context is Activity) {
                context.startActivityForResult(
                    Intent(
                        context,
                        AdActivity::class.java
                    ), requestCode
                )
            } else {

                val intent =
                    Intent(context, AdActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            return true
        }

    }

}
