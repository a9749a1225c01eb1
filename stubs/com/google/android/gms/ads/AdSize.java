package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp. LEADERBOARD is 728x90;
 * getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp) is a banner of that width
 * with a standard banner height (getHeight() is the height in dp).
 */
public class AdSize {

    public static final AdSize LEADERBOARD = new AdSize(728, 90);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Wider banners are taller: 50dp below 468dp, 60dp below 728dp, 90dp from there. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Context ignored, while the library's height also depends on the screen.
        return new AdSize(widthDp, widthDp < 468 ? 50 : widthDp < 728 ? 60 : 90);
    }

    public int getHeight() {
        return height;
    }
}
