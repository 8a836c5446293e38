package app.ads.loader

import app.ads.callback.AdCallback
import app.ads.callback.AdmobAdListener
import app.ads.show.InterstitialAdDisplay
import com.talratix.vpn.fast.unblock.ads.data.SavedAd
import com.google.android.gms.ads.LoadAdError

class InterstitialLoadListener(val adShowType: AdCache.AdShowType,val adUnitId: String, val adObject: InterstitialAdDisplay,val retryCallback: AdCallback?, val retryIndex:Int, callback: AdCallback?) : AdmobAdListener(callback){

    /**
     * Advances to the next source. When it is past the last one, loadAd reports Failed.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
        //广告加载失败，加载下一个渠道
        AdLoaderHelper.loadAd(
                adShowType,
                retryCallback,
                retryIndex + 1
        )
    }

    /**
     * The ad is cached before super runs, so the callback already finds it ready.
     */
    override fun onAdLoaded() {
        //广告加载完成
        //缓存广告
        AdCache.saveAd(adShowType,SavedAd(adObject))
        super.onAdLoaded()
    }
}
