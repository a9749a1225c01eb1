package f2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd: a(...) loads, always successfully (b_2.b on the
 * main thread); b sets the FullScreenContentCallback; d(activity) shows, reporting shown, then
 * dismissed, on the main thread. loads and shows count them in this process.
 */
public class a_2 {

    public static int loads;
    public static int shows;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        loads++;
        a_2 ad = new a_2();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(ad));
    }

    public void b(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void d(Activity activity) {
        shows++;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(callback::d);
            handler.post(callback::a);
        }
    }
}
