package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: banner events, m() loaded, onAdFailedToLoad, and
 * f(), I(), s() for the other banner events, which the stand-in banner never raises.
 */
public abstract class AdListener {

    public void m() {
    }

    public void f() {
    }

    public void I() {
    }

    public void s() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
