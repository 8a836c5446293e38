/*
 * Loads an ad for a placement by trying its config's sources one index at a time. The source's
 * adType picks the SDK path. Each failure listener calls loadAd again with retryIndex + 1, and
 * success listeners save the ad into AdCache and notify the callback. Once the index passes the
 * last source, the callback gets Failed.
 */
package app.ads.loader

import app.ads.callback.AdCallback
import app.ads.show.InterstitialAdDisplay
import app.ads.show.NativeAdDisplay
import com.talratix.vpn.fast.unblock.ads.data.AdSource
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd

object AdLoaderHelper {

    fun loadAd(adShowType: AdCache.AdShowType,callback:AdCallback?, retryIndex:Int){
        val config = AdCache.configMap[adShowType]
        // Example: with 2 sources, indices 0 and 1 are tried, and index 2 ends here with Failed.
        if(config==null||retryIndex>=config.sources.size){
            callback?.onFailed(AdCallback.AdFailReason.Failed)
            return
        }
        // An unrecognized adType fails at once instead of moving on to the next source.
        val adType = config.sources[retryIndex].adType
        when(adType){
            "openAd" -> {//开屏直加
                //开屏加载
                val adUnitId = getSourceId(AdCache.configMap[adShowType]?.sources?.get(retryIndex))
                // Skipping an empty id recurses synchronously, so the depth is bounded by the
                // number of sources.
                if(adUnitId == ""){
                    //该渠道为空，加载下一个
                    loadAd(adShowType, callback,retryIndex + 1)
                    return
                }
                val appOpenAdManager = AppOpenLoadListener( adShowType,adUnitId, retryIndex, callback)
                // The base callback must be set here, since the constructor only takes retryCallback.
                appOpenAdManager.callback = callback
                // The app-open request asks for portrait orientation.
                AppOpenAd.load(
                        AdCache.appContext,
                        adUnitId, AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdManager)
            }
            "native" -> {//原生
                // The display object carries the parsed config of the source at retryIndex.
                val adObject = NativeAdDisplay(adShowType,AdCache.configMap[adShowType]?.sources?.get(retryIndex)?.parseConfig())
                val adUnitId = getSourceId(AdCache.configMap[adShowType]?.sources?.get(retryIndex))
                if(adUnitId == ""){
                    //该渠道为空，加载下一个
                    loadAd(adShowType, callback,retryIndex + 1)
                    return
                }
                // Success goes to NativeAdLoadListener, while NativeAdLoadFailListener handles
                // failure by advancing the source index.
                AdLoader.Builder(AdCache.appContext, adUnitId)
                        .forUnifiedNativeAd(
                                NativeAdLoadListener(
                                        adShowType,
                                        adUnitId, adObject, callback
                                )
                        )
                        .withAdListener(NativeAdLoadFailListener(
                                adShowType, adUnitId, callback, retryIndex, callback))
                        .build().loadAd(AdRequest.Builder().build())
            }
            "interstitial" -> {//插屏
                // The SDK interstitial is attached to its display object before the id is checked.
                val adObject = InterstitialAdDisplay(adShowType)
                val interstitialAd = InterstitialAd(AdCache.appContext)
                adObject.ad = interstitialAd
                val adUnitId = getSourceId(AdCache.configMap[adShowType]?.sources?.get(retryIndex))
                if(adUnitId == ""){
                    //该渠道为空，加载下一个
                    loadAd(adShowType, callback,retryIndex + 1)
                    return
                }
                interstitialAd.setAdUnitId(adUnitId)
                interstitialAd.setAdListener(
                        InterstitialLoadListener(
                                adShowType,
                                adUnitId, adObject, callback, retryIndex, callback
                        )
                )
                interstitialAd.loadAd(AdRequest.Builder().build())
            }else ->{//未支持
            callback?.onFailed(AdCallback.AdFailReason.Failed)
        }
        }
    }
    /**
     * A null source yields "", which the callers treat as an empty source to skip.
     */
    fun getSourceId(adSource: AdSource?): String {
        var adUnitId = ""
        if(adSource!=null){
            adUnitId = adSource.id
        }
        return adUnitId
    }
}
