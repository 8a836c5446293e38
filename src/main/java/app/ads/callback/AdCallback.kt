/*
 * Events an ad reports back to its caller, with failure reasons and display kind.
 */
package app.ads.callback

import app.ads.loader.AdCache

interface AdCallback {
    fun onLoaded()

    fun onFailed(reason: AdFailReason)
    fun onClick()
    fun show()
    fun close()
    val showType: AdCache.AdShowType?
    enum class AdFailReason {
        TimeOut, Limit, Failed
    }
}
