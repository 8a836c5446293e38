/*
 * Native presenter for the home screen. It always inflates ad_view_home, whatever the config says,
 * and binds the media, icon, body, headline and call-to-action views to the UnifiedNativeAdView.
 * Its countdown and close button do nothing, so no skip or close control is shown from here.
 */
package app.ads.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.show.NativeAdDisplay
import com.talratix.vpn.fast.unblock.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class HomeAdPresenter(holder: NativeAdDisplay) : NativeAdPresenter(holder) {

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // It is inflated without a parent, so the caller must attach the returned view.
        val view = inflater.inflate(R.layout.ad_view_home, null) as UnifiedNativeAdView
        view.mediaView = view.findViewById(R.id.mediaView)
        view.iconView = view.findViewById(R.id.iconImg)
        view.bodyView = view.findViewById(R.id.descTextView)
        view.headlineView = view.findViewById(R.id.headLineTextView)
        view.callToActionView = view.findViewById(R.id.callActionBtn)
        // The view is kept in the inherited field, the same one that NativeAdPresenter.createView
        // fills.
        this.view = view
        return view
    }

    override fun showCloseButton(callback: () -> Unit) {


    }

    override fun startCountdown(callback: () -> Unit) {
    }


}
