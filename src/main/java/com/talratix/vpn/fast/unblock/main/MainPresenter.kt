package com.talratix.vpn.fast.unblock.main

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.callback.AdCallback
import app.ads.loader.AdCache
import app.ads.show.AdDisplay
import app.main.ConnectingAdRunnable
import app.main.ConnectingViewRunnable
import app.main.MainView
import app.main.ViewRefreshRunnable
import app.utils.reportClick
import app.utils.reportClose
import app.utils.showAd
import app.utils.showAdWithCallback
import com.talratix.vpn.fast.unblock.ads.data.AdState
import com.talratix.vpn.fast.unblock.data.AdminConfigState
import java.util.Timer

/**
 * Drives a connect attempt: it waits for the server config and for the connecting ad, and posts
 * the screen's next step once both are known. A timed-out state stays until the next attempt
 * starts with a Loading state.
 */
class MainPresenter(@JvmField val view: MainView) : DefaultLifecycleObserver {

    /**
     * Steps are posted to the main looper, so they run on the main thread whichever thread reports
     * a state.
     */
    val handler = Handler(Looper.getMainLooper())

    var paused = false

    /**
     * A connecting ad that became ready while paused, shown on resume.
     */
    var pendingAd: AdDisplay? = null

    lateinit var adminTimer: Timer
    lateinit var adTimer: Timer

    private var adState = AdState.AdIsLoading
    private var adminConfigState = AdminConfigState.AdminConfigIsLoading

    @Synchronized
    fun updateAdState(state: AdState) {
        // A timed-out ad ignores every report but a new Loading, and a timeout counts only while
        // still Loading. Loading, TimeOut, Prepared ends at TimeOut; Prepared, TimeOut stays
        // Prepared.
        if (state != AdState.AdIsLoading && (adState == AdState.AdIsTimeOut ||
                    state == AdState.AdIsTimeOut && adState != AdState.AdIsLoading)) return
        adState = state
        // The ad step waits for the config. If the config arrives second, updateAdminConfigState
        // posts the step instead.
        if (adminConfigState == AdminConfigState.AdminConfigIsLoaded) postAdStep()
    }

    @Synchronized
    fun updateAdminConfigState(state: AdminConfigState) {
        // Same rule for the config: only a new Loading leaves TimeOut, and a timeout counts only
        // while Loading.
        if (state != AdminConfigState.AdminConfigIsLoading && (adminConfigState == AdminConfigState.AdminConfigIsTimeOut ||
                    state == AdminConfigState.AdminConfigIsTimeOut && adminConfigState != AdminConfigState.AdminConfigIsLoading)) return
        adminConfigState = state
        when (state) {
            // A failed or timed-out config goes to the connecting view whatever the ad state.
            AdminConfigState.AdminConfigIsFailed, AdminConfigState.AdminConfigIsTimeOut -> handler.post(ConnectingViewRunnable(this))
            AdminConfigState.AdminConfigIsLoaded -> postAdStep()
            else -> {}
        }
    }

    /**
     * With the config loaded: a ready ad is shown first, and the engine starts once it closes;
     * a failed, limited or timed-out ad starts the engine at once.
     */
    private fun postAdStep() {
        when (adState) {
            // Nothing is posted yet; the ad's own report posts the step later.
            AdState.AdIsLoading -> {}
            AdState.AdIsPrepared -> handler.post(ConnectingAdRunnable(this))
            else -> handler.post(ViewRefreshRunnable(this))
        }
    }

    /**
     * The connecting ad of the connect flow.
     */
    val adListener = object : AdCallback {
        override val showType = AdCache.AdShowType.Connecting

        override fun onLoaded() {
            // adTimer must be set before the ad answers, since an unset lateinit throws here.
            adTimer.cancel()
            updateAdState(AdState.AdIsPrepared)
        }

        override fun onFailed(reason: AdCallback.AdFailReason) {
            adTimer.cancel()
            // A Limit failure is kept apart as AdIsLimit; both failures lead to
            // ViewRefreshRunnable.
            updateAdState(if (reason == AdCallback.AdFailReason.Limit) AdState.AdIsLimit else AdState.AdIsFailed)
        }

        override fun onClick() {
            reportClick(this)
        }

        override fun show() {
            showAd(this)
        }

        override fun close() {
            reportClose()
            // AdIsClosed takes the else branch, posting ViewRefreshRunnable once the config is
            // loaded.
            updateAdState(AdState.AdIsClosed)
        }
    }

    /**
     * Only fills the cache for a later show.
     */
    val preloadAd = object : AdCallback {
        // Its show and click hooks do nothing, so nothing shown through it is counted.
        override val showType = AdCache.AdShowType.Connecting
        override fun onLoaded() {}
        override fun onFailed(reason: AdCallback.AdFailReason) {}
        override fun onClick() {}
        override fun show() {}
        override fun close() {}
    }

    /**
     * The disconnect ad: the VPN stops once it closes or fails.
     */
    val adShowCallback = object : AdCallback {
        override val showType = AdCache.AdShowType.Connected

        override fun onLoaded() {}

        override fun onFailed(reason: AdCallback.AdFailReason) {
            // A failed disconnect ad still leads to the disconnected view.
            view.showDisconnected()
        }

        override fun onClick() {
            reportClick(this)
        }

        override fun show() {
            showAd(this)
        }

        override fun close() {
            reportClose()
            view.showDisconnected()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        paused = false
        pendingAd?.let {
            // A pending ad that no longer shows counts as failed, which moves the flow on.
            if (!showAdWithCallback(it, adListener, view.context)) updateAdState(AdState.AdIsFailed)
            pendingAd = null
            MainActivity.isOnFront = pendingAd == null
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }
}
