/*
 * Contract for a loaded ad ready to show, with its config, ad object and display kind.
 */
package app.ads.show

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import com.talratix.vpn.fast.unblock.ads.data.AdInteractionConfig

interface AdDisplay {

    val config: AdInteractionConfig?
    val ad: Any?
    val showType: AdCache.AdShowType

    /**
     * Returns whether showing started.
     */
    fun show(callback: AdCallback?, context: Context?, requestCode: Int): Boolean
    fun close()
    fun bindCallback(callback: AdCallback?)
}
