package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: an ad request built by its Builder; the stand-in
 * ads take it and need nothing from it.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
