/*
 * Drives Home and the workout screen through Robolectric controllers and checks the ads by the
 * view tree and by static load and show counters on AppOpenAd and InterstitialAd. The counters are
 * static and the sandbox is shared between tests, so each test reads them first and asserts only
 * the increase. Time-based steps use runFor, because the app's timers need real clock time and
 * main-looper time to advance together.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Ads: the banner on Home and Exercise, the app-open ad on process start, the workout's interstitial. */
@RunWith(AppTestRunner.class)
public class AdsTest extends AppTestSupport {
    /** Lets real and main-looper time pass together (the app times its sessions with Date). */
    private static void runFor(long millis) throws InterruptedException {
        // Steps in 50 ms slices, so a wait is rounded up to a multiple of 50: 2500 gives 50 slices
        // and 1300 gives 26. A wait of 0 or less does nothing.
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void assertHoldsBanner(RelativeLayout adLayout) {
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // Child 0 of the ad layout must be the AdView, and the banner's own first child must be a
        // TextView reading "Ad".
        AdView banner = (AdView) adLayout.getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerSitsInAdLayoutOnHomeAndExerciseAboveHomesButtonsAndLeavesOnPause() {
        // startHome also gives window focus and idles the looper, so the banner is already placed
        // when it is checked.
        ActivityController<Home_Activity> home = startHome(null);
        RelativeLayout homeAdLayout = home.get().findViewById(R.id.adLayout);
        assertHoldsBanner(homeAdLayout);
        // Above the 50dp banner of a 320dp screen, plus 7dp, at density 1.
        for (int id : new int[]{R.id.moreAppsButton, R.id.infoButton, R.id.settingsButton}) {
            // 50 + 7 = 57.
            assertEquals(57, ((RelativeLayout.LayoutParams) home.get().findViewById(id).getLayoutParams()).bottomMargin);
        }

        home.pause();
        // Pausing Home empties the ad layout, so the banner can be placed on the next screen.
        assertEquals(0, homeAdLayout.getChildCount());
        Intent intent = new Intent(AApplication.getInstance(), Exercise_Activity.class)
                .putExtra("workoutLengthExtra", 0).putExtra("workoutSelectedExtra", 0);
        ActivityController<Exercise_Activity> exercise = startActivity(Exercise_Activity.class, intent);
        // Home is removed from the shared list before it is destroyed, so closeAll in @After does
        // not close it a second time.
        controllers.remove(home);
        home.stop().destroy();
        assertHoldsBanner(exercise.get().findViewById(R.id.adLayout));
    }

    @Test
    public void rotatingToLandscapeHidesTheBannerContainerAndLowersHomesButtons() {
        ActivityController<Home_Activity> home = startHome(null);
        RuntimeEnvironment.setQualifiers("+land");
        // The new qualifiers reach the same Home instance as a configuration change, not as a
        // recreation.
        home.configurationChange(AApplication.getInstance().getResources().getConfiguration());
        RelativeLayout adLayout = home.get().findViewById(R.id.adLayout);
        assertEquals(View.GONE, adLayout.getVisibility());
        // The container is GONE, and the banner inside it is also set INVISIBLE.
        assertEquals(View.INVISIBLE, adLayout.getChildAt(0).getVisibility());
        // 7dp at density 1, the same activity (it handles the rotation itself).
        assertEquals(7, ((RelativeLayout.LayoutParams) home.get().findViewById(R.id.infoButton).getLayoutParams()).bottomMargin);
    }

    @Test
    public void appOpenAdShowsOnceOnProcessStartAndItsDismissalReloadsIt() throws Exception {
        int loads = AppOpenAd.loads;
        int shows = AppOpenAd.shows;
        ActivityController<Home_Activity> home = startHome(null);
        // Starting Home loads one app-open ad but does not show it yet.
        assertEquals(loads + 1, AppOpenAd.loads);
        assertEquals(shows, AppOpenAd.shows);

        runFor(2500);
        assertEquals(shows + 1, AppOpenAd.shows);
        // After 2.5 s the ad has shown, and its dismissal has started a second load.
        assertEquals(loads + 2, AppOpenAd.loads);

        // Back in the foreground five hours later: the cached ad is stale, so a new one is loaded and shown.
        List<?> callbacks = ReflectionHelpers.getField(AApplication.getInstance(), "mActivityLifecycleCallbacks");
        // The AppOpenManager is found among the application's registered lifecycle callbacks, read
        // by reflection.
        AppOpenManager manager = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager).findFirst().get();
        // 5 × 3,600,000 ms = 18,000,000 ms back. Both timestamps are moved back, so the cached ad
        // and the last show both count as old.
        long fiveHoursAgo = System.currentTimeMillis() - 5 * 3600000L;
        ReflectionHelpers.setField(manager, "loadTime", fiveHoursAgo);
        ReflectionHelpers.setField(manager, "showTime", fiveHoursAgo);
        home.pause().stop();
        // The second in the background lets the app register that it left the foreground before
        // the restart.
        runFor(1000);
        home.restart().resume();
        // Returning to the foreground loads a fresh ad, the third load, and 2.5 s later it is
        // shown.
        assertEquals(loads + 3, AppOpenAd.loads);
        runFor(2500);
        assertEquals(shows + 2, AppOpenAd.shows);
    }

    @Test
    public void hideAppOpenAndIndividualFromTheParametersServerSuppressesTheAppOpenAd() throws Exception {
        // Only hideAppOpenAndIndividual is 1. The other flags are 0, and the splash delay is 5.
        serveParameters("{\"splashScreenDelay\": 5,"
                + " \"ratePopupAfterCompletion\": 0, \"showGetDWFreeButton\": 0, \"showInstagramButton\": 0,"
                + " \"hideAppOpenAndIndividual\": 1, \"hideAppOpenAmzIndividual\": 0}");
        int shows = AppOpenAd.shows;
        startHome(null);
        runFor(2500);
        // Home has fetched the parameters and stored the flag in the default preferences.
        assertEquals(1, prefs.getInt("hideAppOpenAndIndividual", 0));
        assertEquals(shows, AppOpenAd.shows);
    }

    @Test
    public void interstitialLoadsBeforeTheLastExerciseEndsShowsAfterTheCueAndItsDismissalShowsInstagram() throws Exception {
        // Every clip reports a 1000 ms duration and no preparation delay, so the videos end on
        // looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A workout running at exercise 10, 31 s before its end, after two completed workouts.
        prefs.edit().putBoolean("isrunningkey", true).putInt("sequenceintkey", 10).putInt("counterintkey", 31)
                .putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 2)
                .putInt("showInstagramButtonIntKey", 1).commit();
        Intent intent = new Intent(AApplication.getInstance(), Exercise_Activity.class)
                .putExtra("workoutLengthExtra", 0).putExtra("workoutSelectedExtra", 0);
        Exercise_Activity exercise = startActivity(Exercise_Activity.class, intent).get();
        // The run starts only when the surface is created, and it restores the state saved in the
        // preferences above.
        createSurface(exercise);
        int loads = InterstitialAd.loads;
        int shows = InterstitialAd.shows;
        runFor(1300);
        // Within 1.3 s of the run starting, the interstitial has loaded.
        assertEquals(loads + 1, InterstitialAd.loads);

        // Skipping forward from exercise 10 ends the last exercise and completes the workout.
        exercise.findViewById(R.id.skipForwardButton).performClick();
        runFor(1500);
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.workoutCompletedLayout).getVisibility());
        // At 1.5 s the completion screen shows, but the ad does not yet show and the Instagram
        // button stays hidden.
        assertEquals(shows, InterstitialAd.shows);
        assertEquals(View.GONE, exercise.findViewById(R.id.instagramLargeButton).getVisibility());
        runFor(600);
        assertEquals(shows + 1, InterstitialAd.shows);
        // After a further 600 ms the ad has shown. The Instagram button, expected after the ad's
        // dismissal, is visible.
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.instagramLargeButton).getVisibility());
    }
}
