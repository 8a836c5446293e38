// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): a native ad's media; here an image.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable drawable;

    public MediaContent(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
