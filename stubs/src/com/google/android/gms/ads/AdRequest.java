// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): an ad request. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
