/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. There is no ad
 * server: every load fails through the listener's onAdFailedToLoad and nothing is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, nothing is requested and no failure is reported.
     */
    public void loadAd(AdRequest request) {
    }
}
