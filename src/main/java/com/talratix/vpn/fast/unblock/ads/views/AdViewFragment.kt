/*
 * Displays an already loaded native ad full-screen and finishes the host activity once the ad is
 * dismissed. The caller sets adSource before the view is created. onCreateView then picks a
 * presenter from the ad's show type and, for NativeAdPresenter, copies the ad's fields into the
 * Google native ad view. onViewCreated wires either a close button or a countdown, and both lead
 * to closeAd. onDestroyView destroys the native ad, and onDestroy runs closeAd again.
 */
package com.talratix.vpn.fast.unblock.ads.views

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.talratix.vpn.fast.unblock.R
import app.ads.loader.AdCache
import app.ads.loader.AdCache.AdShowType
import app.ads.show.AdDisplay
import app.ads.show.NativeAdDisplay
import app.ads.view.BaseAdView
import app.ads.view.HomeAdPresenter
import app.ads.view.NativeAdPresenter

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * A view fragment to show the loaded ad
 *
 * In this fragment, we use the corresponding presenter to create the displayed ad view.
 * There are similar view controllers: [NativeAdPresenter] and [HomeAdPresenter] for
 * the full-screen [AdShowType.Loading], [AdShowType.Connecting], [AdShowType.Connected] and
 * [AdShowType.HomePage] respectively.
 *
 */
class AdViewFragment : Fragment() {

    /**
     * Must be assigned before the view is created, because onCreateView reads it once to choose
     * the presenter and onViewCreated dereferences it with !!; closeAd sets it back to null.
     */
    var adSource: AdDisplay? = null

    private var adController: BaseAdView? = null

    /**
     * Reached from the close button or countdown and again from onDestroy; after the first call
     * adSource is null, so a second call skips close() on the source but still clears
     * AdCache.showing, sets RESULT_OK and finishes the activity.
     */
    private fun closeAd() {
        adSource?.close()
        AdCache.showing = false
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
        adController?.cancel()
        adSource = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val adSource = this.adSource
        // Only an ad that is a UnifiedNativeAd gets a presenter: Loading, Connecting and Connected
        // share NativeAdPresenter, HomePage uses HomeAdPresenter, and any other show type leaves
        // it null.
        adController = if (adSource != null && adSource.ad is UnifiedNativeAd) {
            when (adSource.showType) {
                AdShowType.Loading, AdShowType.Connecting, AdShowType.Connected -> NativeAdPresenter(adSource as NativeAdDisplay)
                AdShowType.HomePage -> HomeAdPresenter(adSource as NativeAdDisplay)
                else -> null
            }
        } else null
        // With no presenter there is nothing to display, so the host activity is closed and no
        // view is returned.
        if (adController == null) {
            activity?.finish()
            return null
        }
        val adView = adController!!.createView(inflater, container, savedInstanceState) ?: return null
        // Only NativeAdPresenter views are filled here: the view is cast to UnifiedNativeAdView,
        // and headline, body, call to action, icon and media come from the holder's ad, which must
        // not be null.
        if (adController is NativeAdPresenter) {
            val unifiedNativeAd = (adController as NativeAdPresenter).holder.nativeAd
            val googleAdView = adView as UnifiedNativeAdView
            googleAdView.nativeAd = unifiedNativeAd
            googleAdView.findViewById<TextView>(R.id.headLineTextView).text =
                unifiedNativeAd!!.headline
            googleAdView.findViewById<TextView>(R.id.descTextView).text = unifiedNativeAd.body
            googleAdView.findViewById<Button>(R.id.callActionBtn).text =
                unifiedNativeAd.callToAction
            googleAdView.findViewById<ImageView>(R.id.iconImg)
                .setImageDrawable(unifiedNativeAd.icon?.drawable)

            googleAdView.mediaView.setMediaContent(unifiedNativeAd.mediaContent)

            val interactionConfig = (adController as NativeAdPresenter).holder.config
            // Without a config, the clickability set by the layout stays as it is.
            if (interactionConfig != null) {
                googleAdView.iconView.isClickable = interactionConfig.iconClickable
                googleAdView.bodyView.isClickable = interactionConfig.descClickable
                googleAdView.headlineView.isClickable = interactionConfig.titleClickable
                googleAdView.mediaView.isClickable = interactionConfig.imgClickable
                googleAdView.callToActionView.isClickable = interactionConfig.btnClickable
            }
        }


        return adView
    }

    override fun onDestroy() {
        super.onDestroy()
        closeAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The native ad is destroyed together with its view, before onDestroy runs closeAd.
        if (adController is NativeAdPresenter) {
            (adController as NativeAdPresenter).holder.nativeAd?.destroy()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No config, or a skipTime of zero or less, shows the close button at once; a skipTime of
        // 5, for example, starts the presenter's countdown instead.
        adSource!!.let {
            if (null == it.config || it.config!!.skipTime <= 0) {
                adController!!.showCloseButton {
                    closeAd()
                }
            } else
                adController!!.startCountdown { closeAd() }
        }
    }
}
