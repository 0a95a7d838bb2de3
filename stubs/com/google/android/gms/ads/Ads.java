/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here. There is no ad
 * server: every load fails through the listener's onAdFailedToLoad and nothing is ever loaded.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports the failed load on the main thread, as the SDK reports its results. */
final class Ads {
    static void fail(final AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }
}
