// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): a loaded native ad: plain text
// and placeholder images. A click on its views (see UnifiedNativeAdView) is reported to the
// loader's AdListener.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/**
 * This class is concrete with a public constructor here; in the SDK it is abstract, and only a
 * loader creates it.
 */
public class UnifiedNativeAd extends NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final MediaContent mediaContent;
    private AdListener adListener;

    public UnifiedNativeAd(String headline, String body, String callToAction, Drawable icon,
                           MediaContent mediaContent, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new NativeAd.Image(icon);
        this.mediaContent = mediaContent;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** A destroyed ad reports no more clicks. */
    public void destroy() {
        adListener = null;
    }

    void onClicked() {
        if (adListener != null) adListener.onAdClicked();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
