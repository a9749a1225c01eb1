package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: banner events, onAdLoaded, onAdFailedToLoad, and
 * the others, which the stand-in banner never raises.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
