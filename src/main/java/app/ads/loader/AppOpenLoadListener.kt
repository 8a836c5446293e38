/*
 * Handles app-open load results for one source index. Both failure overloads retry with the next
 * source. On success, the loaded ad is wrapped with the parsed config of the source that produced
 * it, cached in AdCache, and reported through callback.
 */
package app.ads.loader

import app.ads.callback.AdCallback
import app.ads.callback.AppOpenLoadCallback
import app.ads.show.AppOpenAdDisplay
import com.talratix.vpn.fast.unblock.ads.data.SavedAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenLoadListener(val adShowType: AdCache.AdShowType,val adUnitId:String ,val retryIndex:Int, val retryCallback: AdCallback?) : AppOpenLoadCallback(){

    override fun onAppOpenAdFailedToLoad(errCode: Int) {
        //广告加载失败，加载下一个渠道
        AdLoaderHelper.loadAd(
                adShowType,
                retryCallback,
                retryIndex + 1
        )
    }

    override fun onAppOpenAdLoaded(appOpenAd: AppOpenAd?) {
        //广告加载完成
        //缓存广告
        val sources =AdCache.configMap[adShowType]?.sources
        // Null when the placement has no config or no source at retryIndex.
        val adConfig = sources?.get(retryIndex)?.parseConfig()
        val adObject = AppOpenAdDisplay(adShowType,adConfig)
        adObject.ad = appOpenAd
        AdCache.saveAd(adShowType, SavedAd(adObject))
        // callback is the one assigned by AdLoaderHelper after construction, not retryCallback.
        callback?.onLoaded()
    }
    override fun onAppOpenAdFailedToLoad(loadAdError: LoadAdError?) {
        //广告加载失败，加载下一个渠道
        AdLoaderHelper.loadAd(
                adShowType,
                retryCallback,
                retryIndex + 1
        )
    }
}
