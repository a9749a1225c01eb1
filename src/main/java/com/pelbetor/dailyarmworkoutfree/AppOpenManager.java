/*
 * Shows an app-open ad when the app returns to the foreground. On each process start, onStart
 * loads an ad if none is fresh and, for Home_Activity or Exercise_Activity, shows a splash screen
 * and calls checkAndShowAd. That method reposts itself every 250 ms until 2 seconds have passed
 * since app.sessionStart, then either hides the splash when resumeRequested is set or shows the
 * cached ad. The activity callbacks keep currentActivity pointing at the latest started or resumed
 * activity. It shares appOpenAdShown, resumeRequested and sessionStart with AApplication, and
 * fetches remote config at most once a minute.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.Task;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Cached ad; null until a load succeeds, and set back to null after it is dismissed or fails
     * to show.
     */
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    private final AApplication app;

    /**
     * Static, so every instance shares it; set when the ad appears and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch millis of the last load and show; 0 means never, so the age checks treat them as long
     * ago.
     */
    private long loadTime = 0;
    private long showTime = 0;

    public AppOpenManager(AApplication myApplication) {
        this.app = myApplication;
        this.app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private void scheduleShowAd() {
        checkAndShowAd();
    }

    /**
     * Nothing happens unless a splash round is in progress. E.g. with sessionStart 1200 ms ago it
     * reposts after 250 ms; at 2000 ms or more it hides the splash for resumeRequested, or shows
     * the ad, retrying every 250 ms while none is loaded.
     */
    private void checkAndShowAd() {
        Date currentDate = new Date();
        // Fallback used when sessionStart is null, so the 2-second wait counts as passed.
        long interval = 2001;
        try {
            interval = (currentDate.getTime() - app.sessionStart.getTime());
        } catch (Exception ignored) {
        }
        if (this.app.appOpenAdShown) {
            if (interval >= 2000) {
                if (app.resumeRequested) {
                    if (this.currentActivity instanceof Home_Activity) {
                        // Clearing the flag first ends the polling; other activity types get no
                        // further call.
                        this.app.appOpenAdShown = false;
                        ((Home_Activity) currentActivity).hideSplashScreen();
                    } else if (this.currentActivity instanceof Exercise_Activity) {
                        this.app.appOpenAdShown = false;
                        ((Exercise_Activity) currentActivity).hideSplashScreen();
                    }
                } else {
                    // After a show attempt nothing is reposted, and exceptions from showing are
                    // swallowed.
                    if (isAdAvailable()) {
                        try {
                            showAdIfAvailable();
                        } catch (Exception ignored) {
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                scheduleShowAd();
                            }
                        }, 250);
                    }
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        scheduleShowAd();
                    }
                }, 250);
            }
        }
    }

    /**
     * Runs when the whole app comes to the foreground, not on each activity switch. Within 5
     * minutes of the last show nothing ad-related happens; otherwise a new load starts only when
     * the last one is 4 or more hours old.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!this.isShownWithinMinutes(5)) {
            if (!this.isLoadedWithinHours(4)) {
                loadAd();
            }
            if (currentActivity instanceof Home_Activity) {
                // The splash and session clock start once per round; a repeat start while the flag
                // is set keeps the earlier sessionStart.
                if (!app.appOpenAdShown) {
                    app.sessionStart = new Date();
                    app.appOpenAdShown = true;
                    ((Home_Activity) currentActivity).showSplashScreen();
                }
                // Reset the session start if it is missing
                try {
                    long interval = app.sessionStart.getTime();
                } catch (Exception ignored) {
                    app.sessionStart = new Date();
                }
                scheduleShowAd();
            } else if (currentActivity instanceof Exercise_Activity) {
                if (!app.appOpenAdShown) {
                    app.sessionStart = new Date();
                    app.appOpenAdShown = true;
                    ((Exercise_Activity) currentActivity).showSplashScreen();
                }
                // Reset the session start if it is missing
                try {
                    long interval = app.sessionStart.getTime();
                } catch (Exception ignored) {
                    app.sessionStart = new Date();
                }
                scheduleShowAd();

            }
        }

        // Fetches when more than a minute has passed or no time was stored; the time is saved
        // before fetching, so a failed fetch also waits a minute.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance());
            long timestamp = sharedPreferences.getLong("lastConfigFetchDateKey", 0);
            Date currentDate = new Date();
            long interval = currentDate.getTime() - timestamp;

            if ((interval > DateUtils.MINUTE_IN_MILLIS) || (timestamp == 0)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("lastConfigFetchDateKey", currentDate.getTime());
                editor.commit();

                app.remoteConfig.fetchAndActivate().addOnCompleteListener(task -> AppOpenManager.logConfigFetchResult(task));
            }
        } catch (Exception ignored) {
        }
    }


    private static void logConfigFetchResult(Task task) {
        if (task.isSuccessful()) {
            Log.d("workoutt", "workoutt config fetch success");
        } else {
            Log.d("workoutt", "workoutt config failed");
        }
    }

    public void loadAd() {
        // A cached ad is kept until it is shown or older than 4 hours, so repeated calls do not
        // start extra loads.
        if (isAdAvailable()) {
            return;
        }

        // A new callback on each call; a success stores the ad and its load time, while a failure
        // leaves appOpenAd null so a later call tries again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };

        double screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        double screenWidth = app.getResources().getDisplayMetrics().widthPixels;

        AdRequest request = buildAdRequest();

        // The build type picks the unit id and the screen shape picks the orientation: 1920/1080 =
        // 1.78 requests portrait, 1080/1920 = 0.56 requests landscape.
        if (app.amazonBuild) {
            if ((screenHeight / screenWidth) >= 1.0) {
                AppOpenAd.load(
                        app,
                        app.appOpenAdUnitId,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);
            } else {
                AppOpenAd.load(
                        app,
                        app.appOpenAdUnitId,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                        loadCallback);
            }
        } else {
            if ((screenHeight / screenWidth) >= 1.0) {
                AppOpenAd.load(
                        app,
                        app.appOpenAdUnitIdDefault,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);
            } else {
                AppOpenAd.load(
                        app,
                        app.appOpenAdUnitIdDefault,
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE,
                        loadCallback);
            }
        }
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Returns early when the hide preference for the current build mode equals 1. Otherwise it
     * shows the cached ad on currentActivity when one exists and none is showing, or starts a
     * load.
     */
    public void showAdIfAvailable() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.app.getBaseContext());
        if (AApplication.getInstance().admobEnabled) {
            if (sharedPreferences.getInt("hideAppOpenAndIndividual", 0) == 1) {
                return;
            }
        }
        if (AApplication.getInstance().amazonBuild) {
            if (sharedPreferences.getInt("hideAppOpenAmzIndividual", 0) == 1) {
                return;
            }
        }

        if (!isShowingAd && appOpenAd != null) {
            // Recorded before the show, so the 5-minute quiet period in onStart begins even if
            // showing fails.
            showTime = (new Date()).getTime();
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad is dropped and the next one loaded.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    /**
     * E.g. loaded 3 hours ago with hours 4: 10,800,000 < 14,400,000 ms, so true.
     */
    private boolean isLoadedWithinHours(long hours) {
        Date dateNow = new Date();
        long dateDifference = (dateNow.getTime() - this.loadTime);
        long maxAgeMillis = (hours * DateUtils.HOUR_IN_MILLIS);

        return (dateDifference < maxAgeMillis);
    }

    /**
     * E.g. shown 6 minutes ago with minutes 5: 360,000 is not below 300,000 ms, so false.
     */
    private boolean isShownWithinMinutes(long minutes) {
        Date dateNow = new Date();
        long dateDifference = (dateNow.getTime() - this.showTime);
        long maxAgeMillis = (minutes * DateUtils.MINUTE_IN_MILLIS);

        return (dateDifference < maxAgeMillis);
    }

    /**
     * Ads 4 hours old or older count as unavailable, which lets loadAd replace them.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithinHours(4);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    /**
     * Both start and resume update the target, so the latest foreground activity receives the
     * splash and ad.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * Clears the reference when it is the destroyed activity, so it is not kept and not used to
     * show an ad.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }
}
