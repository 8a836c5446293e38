/*
 * Keeps at most one loaded ad for each placement, along with that placement's config and its show
 * and click counts, and decides whether an ad may be shown. adConfig must be assigned before
 * canShow, getHomeAdId or loadConfigs run, and loadConfigs must fill configMap before any loading.
 * show checks the limits and then either reports the cached ad as loaded or asks AdLoaderHelper to
 * fetch one. The loader listeners store results through saveAd, and isReady checks them later. The
 * showing flag records when the last ad was closed.
 */
package app.ads.loader

import android.content.Context
import app.ads.callback.AdCallback
import app.ads.callback.AdCallback.AdFailReason
import com.talratix.vpn.fast.unblock.ads.data.AdConfig
import com.talratix.vpn.fast.unblock.ads.data.AdData
import com.talratix.vpn.fast.unblock.ads.data.Config
import com.talratix.vpn.fast.unblock.ads.data.SavedAd
import com.google.firebase.analytics.FirebaseAnalytics

object AdCache {

    var appContext: Context?=null
    /**
     * lateinit, so reading it before ConfigFetchCallback assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adConfig: AdConfig

    /**
     * 广告类型
     */
    enum class AdShowType(typeName: String){
        Connecting("Connecting"),//连接中
        Loading("Loading"),
        Connected("Connected"),//连接
        HomePage("HomePage"),//主页广告
    }

    /**
     * 广告缓存，一个位置最多一个广告。 AdShowType:Ad
     */
    val savedAds= mutableMapOf<AdShowType, SavedAd?>()

    /**
     * 广告展示时间和次数统计
     */
    val adDataMap= mutableMapOf<AdShowType, AdData>()

    /**
     * 各位置的广告配置
     */
    var configMap= mutableMapOf<AdShowType,Config?>()

    /**
     * 当前是否正在显示广告，结束显示时记录关闭时间
     */
    var showing:Boolean = false
        set(b) {
            // Only switching to false stamps lastCloseTime, so each close updates it and setting
            // true leaves it untouched.
            field = b
            if(!b){
                lastCloseTime = System.currentTimeMillis()
            }
        }
    /**
     * Epoch milliseconds of the last close; stays 0 until the first close.
     */
    var lastCloseTime:Long = 0


    /**
     * True only when an ad is cached, the limits allow it, its time is still valid and no ad is
     * showing. An expired ad is dropped only when canShow passes; otherwise it stays cached.
     */
    fun isReady(adShowType: AdShowType):Boolean{
        val savedAd = savedAds[adShowType]
        if(savedAd!=null){
            if(canShow(adShowType)){
                if(savedAd.timeIsValid()){
                    return !showing
                }else{
                    saveAd(adShowType,null)//时间失效的广告删除
                }
            }
        }
        return false
    }

    /**
     * Counts are summed over every placement for the global limits, then checked again per
     * placement, and both comparisons are strict. Example: totalShowNum 10 with 9 shows in total
     * passes, and 10 shows fails. A placement with no Config or no AdData always gets false.
     */
    fun canShow(adShowType: AdShowType):Boolean{
        var adShowNum = 0
        var adClickNum = 0
        for ((t, u) in adDataMap.entries) {
            adShowNum+= u.showNum
            adClickNum+=u.clickNum
        }
        if(adConfig.totalClickNum > adClickNum&& adConfig.totalShowNum>adShowNum) {
            val config = configMap[adShowType]
            val adData = adDataMap[adShowType]
            if (config != null && adData != null) {
                return config.totalClickNum > adData.clickNum && config.totalShowNum > adData.showNum
            }
        }
        return false
    }
    /**
     * A cached ad is reported through onLoaded without a new request and stays in the cache with
     * its callback unbound. With no cached ad, loading starts from source index 0.
     */
    fun show(adShowType: AdShowType,callback: AdCallback?){
        if(!canShow(adShowType)){
            callback?.onFailed(AdFailReason.Limit)
            return
        }
        val savedAd = releaseAd(adShowType)
        if(savedAd!=null){
            callback?.onLoaded()
        }else{
            AdLoaderHelper.loadAd(adShowType,callback, 0)
        }
    }
    /**
     * loadConfigs shuffles these sources in place, so after it runs the first entry is a random
     * source. Returns "" when there is no home config or it has no sources.
     */
    fun getHomeAdId():String{
        val homeAdConfig = adConfig.homeAdConfig
        val sources = homeAdConfig?.sources
        if(sources!=null&&sources.isNotEmpty()){
            return sources[0].id
        }
        return ""
    }

    /**
     * 释放广告，释放后展示前也需验证有效性。
     */
    fun releaseAd(adShowType: AdShowType): SavedAd? {
        // The cached ad's callback is unbound, but the ad stays in the cache.
        if(savedAds[adShowType]!=null){
            // Non-null because of the check above, as long as nothing else writes the map in
            // between.
            savedAds[adShowType]!!.adObject.bindCallback(null)
        }
        return savedAds[adShowType]
    }

    /**
     * 移除广告缓存，包括AppOpen类型的广告
     */
    fun removeAd(adShowType: AdShowType): SavedAd?{
        val ad = releaseAd(adShowType)
        // The entry is set to null, not removed, and isReady and show treat null and absent the
        // same way.
        savedAds[adShowType] = null
        return ad
    }
    fun recordShow(adShowType: AdShowType){

        //广告显示计数
        if (appContext != null) {
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(appContext!!)
            // The event name comes from the enum name, for example "adshow_HomePage".
            firebaseAnalytics.logEvent("adshow_${adShowType.name}", null)
        }
        // Connected shows are counted against Connecting's AdData, but canShow(Connected) reads
        // adDataMap[Connected].
        if(adShowType==AdShowType.Connected){
            adDataMap[AdShowType.Connecting]?.increaseShowNum(appContext!!)
        }else{
            adDataMap[adShowType]?.increaseShowNum(appContext!!)
        }
    }

    /**
     * Each call reshuffles the sources again. Connected always gets a default Config(), while a
     * null config leaves that placement's earlier entry in place.
     */
    fun loadConfigs() {
        for(it in AdShowType.values()){
            when(it){
                AdShowType.Connecting->{
                    val connectAdConfig = adConfig.connectAdConfig
                    if(connectAdConfig!=null){
                        connectAdConfig.sources?.shuffle()  //随机排序广告渠道
                        configMap[it] = connectAdConfig
                    }
                }
                AdShowType.Loading->{
                    val loadingAdConfig = adConfig.loadingAdConfig
                    if(loadingAdConfig!=null){
                        loadingAdConfig.sources?.shuffle()  //随机排序广告渠道
                        configMap[it] = loadingAdConfig
                    }
                }
                AdShowType.Connected->{
                    configMap[it] = Config()
                }
                AdShowType.HomePage->{
                    val homeAdConfig = adConfig.homeAdConfig
                    if(homeAdConfig!=null){
                        homeAdConfig.sources?.shuffle()  //随机排序广告渠道
                        configMap[it] = homeAdConfig
                    }
                }
            }
        }
    }
    /**
     * Stamps the time that timeIsValid checks later; null clears the slot.
     */
    fun saveAd(adShowType: AdShowType, savedAd: SavedAd?){
        savedAd?.time = System.currentTimeMillis()
        savedAds[adShowType] = savedAd
    }
}
