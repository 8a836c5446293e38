/*
 * Handles native load success only: it puts the SDK ad into the prebuilt NativeAdDisplay, caches
 * it, and notifies the callback. Failures go to NativeAdLoadFailListener on the same loader.
 */
package app.ads.loader

import app.ads.callback.AdCallback
import app.ads.show.NativeAdDisplay
import com.talratix.vpn.fast.unblock.ads.data.SavedAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdLoadListener(val adShowType: AdCache.AdShowType,val adUnitId:String,val adObject: NativeAdDisplay,val callback: AdCallback?): UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
        //广告加载完成
        //缓存广告
        adObject.nativeAd = unifiedNativeAd
        // This replaces whatever ad was cached for the placement.
        AdCache.saveAd(adShowType,SavedAd(adObject))
        callback?.onLoaded()
    }
}
