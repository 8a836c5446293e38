/*
 * Runs one loading-ad flow. Ad callbacks and a timer task feed states into updateState, which
 * either shows a cached Loading ad or tells the host the flow is over. The lock guards state,
 * which the timer thread and ad callbacks both change. Once a timeout is accepted, every later
 * state is ignored.
 */
package app.ads

import android.os.Handler
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import app.utils.reportClick
import app.utils.reportClose
import app.utils.showAd
import app.utils.showAdWithCallback
import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.untils.timeIsInSpan
import java.util.Timer

class AdController(private val host: AdHost) {

    /**
     * Must be assigned before onFailed or onLoaded fires, because both cancel it.
     */
    lateinit var adTimer: Timer
    private val handler = Handler()

    private var state = AdState.AdIsLoading

    /**
     * While true, AdIsPrepared is stored but shows nothing and does not finish the flow.
     */
    var adBlocked = false

    /**
     * The lock is reentrant, so the nested AdIsFailed calls below run inside it. Trace: Loading
     * then TimeOut finishes the flow, and a later AdIsPrepared is dropped at the next check.
     */
    @Synchronized
    fun updateState(adState: AdState) {
        // 这种情况下加载完成不能断流程
        if (adState == AdState.AdIsTimeOut && state != AdState.AdIsLoading) return
        if (state == AdState.AdIsTimeOut) return
        state = adState
        if (state == AdState.AdIsLoading) return

        if (adState == AdState.AdIsPrepared) {
            if (!adBlocked) {
                // Shows the ad only when a Loading ad is cached and timeIsInSpan does not place
                // now within 1000 of AdCache.lastCloseTime. Otherwise the flow just ends.
                if (AdCache.isReady(AdCache.AdShowType.Loading) && !timeIsInSpan(
                        System.currentTimeMillis(),
                        AdCache.lastCloseTime,
                        1000
                    )
                ) {
                    AdCache.removeAd(AdCache.AdShowType.Loading)?.also {
                        if (!showAdWithCallback(it.adObject, adListener, host.context)) {
                            updateState(AdState.AdIsFailed)
                        }
                    } ?: updateState(AdState.AdIsFailed)
                } else {
                    host.onAdFlowFinished()
                }

            }
        } else if (adState == AdState.AdIsClosed || adState == AdState.AdIsTimeOut || adState == AdState.AdIsLimit || adState == AdState.AdIsFailed) {
            host.onAdFlowFinished()
        }
    }

    val adListener = object : AdCallback {
        override val showType: AdCache.AdShowType
            get() = AdCache.AdShowType.Loading

        override fun onFailed(reason: AdCallback.AdFailReason) {
            adTimer.cancel()
            updateState(if (reason == AdCallback.AdFailReason.Limit) AdState.AdIsLimit else AdState.AdIsFailed)
        }

        override fun onLoaded() {
            adTimer.cancel()
            updateState(AdState.AdIsPrepared)
        }

        override fun show() {
            showAd(this)
        }

        override fun onClick() {
            reportClick(this)
        }

        override fun close() {
            reportClose()
            updateState(AdState.AdIsClosed)
        }

    }

}
