package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: a() dismissed, d() shown,
 * onAdFailedToShowFullScreenContent when an ad could not be shown.
 */
public abstract class FullScreenContentCallback {

    public void a() {
    }

    public void d() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
