/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. There is no ad
 * server: every load fails through the listener's onAdFailedToLoad and nothing is ever loaded.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
