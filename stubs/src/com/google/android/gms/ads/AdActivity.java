// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x): the SDK's own full-screen activity
// that shows interstitial and app-open ads. It shows a plain placeholder with a "Close" button;
// Close or back finishes it and reports the ad closed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdActivity extends Activity {

    /** Set by the ad that starts this activity; run once when the ad is closed. */
    private static Runnable onClosed;

    /** Shows a full-screen ad; onClosed runs when it is closed. */
    public static void start(Context context, Runnable onClosed) {
        // start() exists only in this stub; the SDK starts its AdActivity itself.
        AdActivity.onClosed = onClosed;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setTextSize(48);
        root.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> close());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        finish();
        Runnable closed = onClosed;
        onClosed = null;
        if (closed != null) closed.run();
    }
}
