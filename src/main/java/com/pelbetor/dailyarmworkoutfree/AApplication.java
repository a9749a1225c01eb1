/*
 * Sets up the process-wide application object. On creation it records screen density and smallest
 * width, subscribes small-screen devices to a messaging topic, sets ad privacy options, and starts
 * the mobile ads SDK and remote config. It also creates the app-open ad manager. Activities reach
 * it through the static instance and drive one shared banner in order: prepareBannerAd builds the
 * AdView and its size, requestBanner loads it, addBannerToLayout places it in a container, and
 * removeBanner detaches it. Banner visibility follows orientation only: shown when the screen is
 * at least as tall as it is wide, hidden otherwise.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.Locale;

public class AApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public boolean admobEnabled = true;
    public boolean amazonBuild = false;
    public boolean bannerPrepared = false;
    public boolean bannerRequested = false;
    private BackupManager backupManager;
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static AApplication instance;
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Time the app-open splash started; AppOpenManager sets it and measures its 2-second wait from
     * it.
     */
    public Date sessionStart;
    private AdView adView;
    /**
     * Banner size in pixels, computed in prepareBannerAd and reused by addBannerToLayout to size
     * the container.
     */
    int adWidth;
    int adHeight;
    /**
     * Stays false until onMobileAdsInitialized runs.
     */
    public boolean adsInitialized;
    float density;
    /**
     * Smaller of screen width and height in dp, taken once in onCreate so rotation does not change
     * it; e.g. 1080x1920 px at density 3 gives 360.
     */
    float smallestWidthDp;

    /**
     * True while an app-open splash round is in progress; AppOpenManager sets it in onStart and
     * polls only while it holds.
     */
    public boolean appOpenAdShown = false;
    /**
     * Read by AppOpenManager: when true and the wait has passed, the splash is hidden instead of
     * an ad being shown.
     */
    public boolean resumeRequested = false;
    public boolean saleLinkOpened = false;
    public int adMode = 2;

    public FirebaseRemoteConfig remoteConfig;


    public String appOpenAdUnitId = "YOUR_AD_UNIT_ID_1";
    public String appOpenAdUnitIdDefault = "YOUR_AD_UNIT_ID_2";
    public String bannerAdUnitIdAmazon = "YOUR_AD_UNIT_ID_3";
    public String bannerAdUnitId = "YOUR_AD_UNIT_ID_4";
    public String amazonInterstitialAdUnitId = "YOUR_AD_UNIT_ID_7";
    public String interstitialAdUnitId = "YOUR_AD_UNIT_ID_5";
    public String rewardedAdUnitId = "YOUR_AD_UNIT_ID_6";

    public AApplication() {
        Uri.parse("https://play.google.com/store/apps/details?id=com.example.paidapp");
        Uri.parse("amzn://apps/android?p=com.example.paidapp");
    }

    public static AApplication getInstance() {
        return instance;
    }

    /**
     * Called when MobileAds.initialize completes: privacy settings are applied, then the ready
     * flag is set and the local broadcast "admobIsInitialized" is sent so registered receivers
     * learn ads are ready.
     */
    private void onMobileAdsInitialized(InitializationStatus initializationStatus) {
        AppLovinPrivacySettings.setHasUserConsent(false, AApplication.getInstance());
        AppLovinPrivacySettings.setDoNotSell(true, AApplication.getInstance());

        AApplication.getInstance().adsInitialized = true;
        LocalBroadcastManager.getInstance(AApplication.getInstance()).sendBroadcast(new Intent("admobIsInitialized"));

    }


    /**
     * Sizes the container to the banner's pixel size at the bottom center of its parent, attaches
     * the AdView, then applies the orientation rule; prepareBannerAd must have run first so adView
     * and the sizes exist.
     */
    public void addBannerToLayout(RelativeLayout containerLayout) {

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        containerLayout.setLayoutParams(adParams);
        // A view can have only one parent, so an already attached banner is not re-added here;
        // call removeBanner first to move it into a new container.
        if (adView.getParent() == null) {
            containerLayout.addView(adView);
        }

        updateBannerVisibility(containerLayout);

    }

    /**
     * Creates a new AdView on each call, replacing any earlier one, and sets its listener, size,
     * unit id and layout, but does not load it. Exceptions are swallowed, leaving whatever was set
     * before the failure.
     */
    public void prepareBannerAd() {

        Log.d("workoutt", "workoutt ad prepareAd");
        try {

            adView = new AdView(this);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.d("workoutt", "workoutt adviewbanner onAdLoaded");

                    // On load the same orientation rule as updateBannerVisibility is applied, and
                    // the parent container is shown or collapsed; the try covers a banner not yet
                    // attached, whose parent is null.
                    double screenHeight = getResources().getDisplayMetrics().heightPixels;
                    double screenWidth = getResources().getDisplayMetrics().widthPixels;

                    Log.d("workoutt", "workoutt ad screenHeight " + screenHeight);
                    Log.d("workoutt", "workoutt ad screenWidth " + screenWidth);

                    double heightToWidthRatio = screenHeight / screenWidth;

                    Log.d("workoutt", "workoutt ad heightToWidthRatio " + heightToWidthRatio);

                    // E.g. 1920/1080 gives 1.78, portrait; a square screen gives 1.0 and also
                    // counts as portrait.
                    if (heightToWidthRatio >= 1.0) {
                        Log.d("workoutt", "workoutt ad onBannerLoaded portrait");
                        adView.setVisibility(View.VISIBLE);
                        try {
                            ((View) adView.getParent()).setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {
                        }

                    } else {
                        Log.d("workoutt", "workoutt ad onBannerLoaded landscape");
                        adView.setVisibility(View.INVISIBLE);

                        try {
                            ((View) adView.getParent()).setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d("workoutt", "workoutt adviewbanner onAdFailedToLoad " + adError.toString());
                }

                @Override
                public void onAdOpened() {
                }
            }
            );


            // Screens at least 728 dp on their smallest side get the fixed 728x90 leaderboard,
            // with the stored width being the full smallest width: 800 dp at density 2 gives
            // adWidth 1600 and adHeight (int)180.5 = 180.
            if (smallestWidthDp >= 728) {
                adView.setAdSize(AdSize.LEADERBOARD);
                adWidth = (int) (smallestWidthDp * density + 0.5f);
                adHeight = (int) (90 * density + 0.5f);
            } else {
                // Smaller screens get an adaptive banner as wide as the smallest width; its dp
                // height is read back and converted, with +0.5 rounding, e.g. 50 dp at density 3
                // gives 150 px.
                adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) smallestWidthDp));
                adWidth = (int) (smallestWidthDp * density + 0.5f);
                adHeight = (int) (adView.getAdSize().getHeight() * density + 0.5f);
            }

            if (amazonBuild) {
                adView.setAdUnitId(bannerAdUnitIdAmazon);
            } else {
                adView.setAdUnitId(bannerAdUnitId);
            }

            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adWidth, adHeight);

            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // Same bottom-centered params that addBannerToLayout gives the container.
            adView.setLayoutParams(adParams);

        } catch (Exception ignored) {
        }


    }

    /**
     * Detaching lets the single banner move to another activity's container.
     */
    public void removeBanner() {

        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);

    }

    /**
     * Starts a load on the prepared AdView; visibility is set later in onAdLoaded.
     */
    public void requestBanner() {
        Log.d("workoutt", "workoutt adviewbanner requestBanner");
        adView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Portrait or square screens show banner and container; landscape hides the banner and sets
     * the container to GONE so it takes no space.
     */
    public void updateBannerVisibility(RelativeLayout containerLayout) {

        double screenHeight = getResources().getDisplayMetrics().heightPixels;
        double screenWidth = getResources().getDisplayMetrics().widthPixels;

        double heightToWidthRatio = screenHeight / screenWidth;
        if (heightToWidthRatio >= 1.0) {
            adView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.INVISIBLE);
            containerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works in the rest of onCreate and in AppOpenManager.
        instance = this;
        adsInitialized = false;

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // If creating the backup manager fails, the field stays null and the try in
        // onActivityStopped absorbs the resulting exception.
        if (getInstance().admobEnabled) {
            try {
                backupManager = new BackupManager(this);
            } catch (Exception ignored) {
            }
        }

        // Registered so onActivityStopped can tell the backup manager about changes.
        registerActivityLifecycleCallbacks(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        smallestWidthDp = Math.min(metrics.widthPixels / density, metrics.heightPixels / density);

        // Only devices under 479 dp subscribe, and only when a Firebase app exists; the topic is
        // the language code plus "free", e.g. "en" gives "enfree".
        if (smallestWidthDp < 479) {
            if (!FirebaseApp.getApps(this).isEmpty()) {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.d("workoutt", "workoutt getInstanceId failed", task.getException());
                                    return;
                                }

                                Log.d("workoutt", "workoutt refreshed token received");

                                String language = Locale.getDefault().getLanguage();
                                FirebaseMessaging.getInstance().subscribeToTopic(language + "free");
                            }
                        });
            }
        }


        // Mediation privacy options are set before MobileAds.initialize so they are in place when
        // adapters start.
        AdColonyAppOptions adColonyOptions = AdColonyMediationAdapter.getAppOptions();
        adColonyOptions.setPrivacyFrameworkRequired("GDPR", true);
        adColonyOptions.setPrivacyConsentString("GDPR", "0");
        adColonyOptions.setPrivacyFrameworkRequired("CCPA", true);
        adColonyOptions.setPrivacyConsentString("CCPA", "0");


        // Initialization is asynchronous; completion arrives in onMobileAdsInitialized.
        MobileAds.initialize(this, status -> onMobileAdsInitialized(status));

        // Remote config gets its settings and XML defaults here; fetching happens in
        // AppOpenManager.onStart.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The manager registers itself with the activity and process lifecycles in its
        // constructor, so no field holds it.
        new AppOpenManager(this);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Every stopped activity tells the backup manager data changed so a backup is requested; the
     * try covers a null manager.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (AApplication.getInstance().admobEnabled) {
            try {
                backupManager.dataChanged();
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
