package f2;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: a(error) when the load failed,
 * b(ad) when it loaded.
 */
public abstract class b_2 {

    public void a(LoadAdError loadAdError) {
    }

    public void b(a_2 ad) {
    }
}
