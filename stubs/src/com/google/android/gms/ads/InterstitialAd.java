// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): the legacy interstitial. show()
// opens the stand-in AdActivity and reports the ad opened, then closed when that activity is closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Finishes later on the main thread. */
    public void loadAd(AdRequest request) {
        // The request is ignored; the SDK fetches a real ad from the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = LoadAdError.forUnitId(adUnitId);
            loaded = error == null;
            if (adListener == null) return;
            if (error == null) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(error);
        });
    }

    /** A loaded ad shows once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        AdActivity.start(context, () -> {
            if (adListener != null) adListener.onAdClosed();
        });
        if (adListener != null) adListener.onAdOpened();
    }
}
