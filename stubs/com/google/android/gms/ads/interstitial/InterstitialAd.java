package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: load(...) always succeeds (onAdLoaded on the
 * main thread); show(activity) reports shown, then dismissed, on the main thread. loads and shows
 * count them in this process.
 */
public class InterstitialAd {

    public static int loads;
    public static int shows;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Always succeeds, unlike the library, so onAdFailedToLoad never fires, and the unit ID is
        // ignored.
        loads++;
        InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        shows++;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(callback::onAdShowedFullScreenContent);
            handler.post(callback::onAdDismissedFullScreenContent);
        }
    }
}
