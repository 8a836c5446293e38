package app.ads.loader

import app.ads.callback.AdCallback
import app.ads.callback.AdmobAdListener
import com.google.android.gms.ads.LoadAdError

/**
 * @param callback 原始自定义回调
 */
class NativeAdLoadFailListener(val adShowType: AdCache.AdShowType,val adUnitId:String, val retryCallback: AdCallback?, val retryIndex:Int, callback: AdCallback?): AdmobAdListener(callback) {

    /**
     * Left empty because NativeAdLoadListener caches the ad and calls onLoaded. Handling it here
     * too would report the load twice.
     */
    override fun onAdLoaded() {//加载成功由NativeAdLoadListener处理
    }

    override fun onAdClosed() {//忽略
    }

    /**
     * Moves to the next source in the list, using retryCallback as the final receiver.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
        //广告加载失败，加载下一个渠道
        AdLoaderHelper.loadAd(
                adShowType,
                retryCallback,
                retryIndex + 1
        )
    }
}
