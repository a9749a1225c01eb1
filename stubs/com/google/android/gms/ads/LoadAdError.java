package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError: an ad load failure; c() is its message.
 */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
