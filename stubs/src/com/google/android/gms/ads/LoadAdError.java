// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * The network serves only unit ids of its own form ("ca-app-pub-..."): null for such an id,
     * otherwise the error a load with it fails with.
     */
    public static LoadAdError forUnitId(String adUnitId) {
        // The SDK has no forUnitId; this check exists only in this stub.
        if (adUnitId != null && adUnitId.startsWith("ca-app-pub-")) return null;
        return new LoadAdError(1, "Invalid ad unit id: " + adUnitId);
    }
}
