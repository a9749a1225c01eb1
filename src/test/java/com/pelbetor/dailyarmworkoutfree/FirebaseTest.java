/*
 * Checks the app's Firebase use under AppTestRunner: the messaging topic stored at app start, the
 * analytics events that Home and a finished workout log, and the remote-config values behind
 * Home's promo and the once-a-minute fetch. Remote config is fed by writing JSON to a file in the
 * app's files folder before Home starts. The main looper is advanced by hand to get past the
 * splash before the promo is checked. Analytics events are read in logged order from
 * AApplication.firebaseAnalytics.events.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Firebase: messaging topic on app start, analytics events, the remote-config promo and fetch interval. */
@RunWith(AppTestRunner.class)
public class FirebaseTest extends AppTestSupport {
    /**
     * 24 × 3600 = 86,400 as int, then × 1000L makes the product long: 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private final AApplication app = AApplication.getInstance();

    /** Publishes remote config values on the stand-in server (a file in the app's files folder). */
    private void publish(String json) throws IOException {
        Files.writeString(new File(app.getFilesDir(), FirebaseRemoteConfig.SERVER_FILE).toPath(), json);
    }

    /**
     * Keeps only event names, in logged order, so order can be checked with one list comparison.
     */
    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> event : AApplication.firebaseAnalytics.events) {
            names.add(event.first);
        }
        return names;
    }

    /** Plays the splash out: 1 s slide in, then the default 5 s delay. */
    private static void passSplash() {
        // 6.5 s covers the 1 s slide-in plus the 5 s delay, with 0.5 s to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
    }

    @Test
    public void appStartSubscribesTheLanguageTopicOnASmallScreen() {
        // Idling the main looper lets the app-start work finish before the messaging prefs are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences messaging = app.getSharedPreferences(FirebaseMessaging.PREFS, 0);
        assertNotNull(messaging.getString("token", null));
        // On the default small screen, exactly one topic, "enfree", is stored next to the token.
        assertEquals(Collections.singleton("enfree"), messaging.getStringSet("topics", null));
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void appStartOnALargeScreenFetchesNoTokenAndNoTopic() {
        // With a 600 dp wide screen, the messaging prefs stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences(FirebaseMessaging.PREFS, 0).getAll().isEmpty());
    }

    @Test
    public void homeLogsItsStartEvents() {
        startHome(null);
        // With nothing stored, Home logs these three events in this order: a count of 0, superUser
        // false and platform "Google".
        assertEquals(Arrays.asList("workoutsCompleted", "isSuperUser", "androidPlatform"), eventNames());
        List<Pair<String, Bundle>> events = AApplication.firebaseAnalytics.events;
        assertEquals(0, events.get(0).second.getInt("workouts", -1));
        assertFalse(events.get(1).second.getBoolean("superUser", true));
        assertEquals("Google", events.get(2).second.getString("platform"));
    }

    @Test
    public void finishingAWorkoutLogsItsEvents() {
        // Gives every sound a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A saved run at exercise 10 with version 11 and 2 completions, so the skip below finishes
        // the third workout without a version reset.
        prefs.edit().putBoolean("isrunningkey", true).putInt("sequenceintkey", 10).putInt("counterintkey", 20)
                .putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 2).commit();
        Intent intent = new Intent(app, Exercise_Activity.class)
                .putExtra("workoutLengthExtra", 0).putExtra("workoutSelectedExtra", 0);
        Exercise_Activity exercise = startActivity(Exercise_Activity.class, intent).get();
        createSurface(exercise);
        // Events are counted before the skip, so only the three logged by finishing are sliced
        // out; subList throws if fewer than three arrive.
        int logged = AApplication.firebaseAnalytics.events.size();
        exercise.findViewById(R.id.skipForwardButton).performClick();
        List<Pair<String, Bundle>> events = AApplication.firebaseAnalytics.events.subList(logged, logged + 3);
        assertEquals("workoutsCompleted", events.get(0).first);
        // 2 stored + 1 = 3, and the third completion flags the user as super user.
        assertEquals(3, events.get(0).second.getInt("workouts"));
        assertEquals("isSuperUser", events.get(1).first);
        assertTrue(events.get(1).second.getBoolean("superUser"));
        assertEquals("aWorkoutWasCompleted", events.get(2).first);
    }

    @Test
    public void publishedSaleShowsItsPromoAfterTheSplashAndItsCloseButtonHidesIt() throws Exception {
        publish("{\"dw_sale_enabled\": true, \"sale_today_only_text\": \"Only today\", \"percent_off_text\": \"60% off\"}");
        Home_Activity home = startHome(null).get();
        View promoView = home.findViewById(R.id.promoView);
        // The promo stays hidden while the splash is up.
        assertNotEquals(View.VISIBLE, promoView.getVisibility());

        passSplash();
        assertEquals(View.VISIBLE, promoView.getVisibility());
        assertEquals("Only today", ((TextView) home.findViewById(R.id.promoSaleLabel1)).getText().toString());
        assertEquals("60% off", ((TextView) home.findViewById(R.id.promoSaleLabel2)).getText().toString());
        // Drawables are compared by constant state because getDrawable returns a new Drawable
        // object each time.
        assertEquals(home.getDrawable(R.drawable.rect).getConstantState(),
                home.findViewById(R.id.promoImageButton).getBackground().getConstantState());
        home.findViewById(R.id.promoCloseButton).performClick();
        // Closing makes the promo INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, promoView.getVisibility());
    }

    @Test
    public void salePromoShowsAtMostOnceInFiveDaysAndItsTapOpensThePaidAppsStorePage() throws Exception {
        publish("{\"dw_sale_enabled\": true}");
        // The last promo was 4 days ago, inside the five-day window, so none shows.
        prefs.edit().putLong("lastPromoShowDateKey", System.currentTimeMillis() - 4 * DAY).commit();
        ActivityController<Home_Activity> first = startHome(null);
        passSplash();
        assertNotEquals(View.VISIBLE, first.get().findViewById(R.id.promoView).getVisibility());
        // The first Home is dropped from controllers and torn down here, so only the second Home
        // stays open for the checks below.
        controllers.remove(first);
        first.pause().stop().destroy();

        // 6 days ago is past the window, so the promo shows again.
        prefs.edit().putLong("lastPromoShowDateKey", System.currentTimeMillis() - 6 * DAY).commit();
        Home_Activity home = startHome(null).get();
        passSplash();
        assertEquals(View.VISIBLE, home.findViewById(R.id.promoView).getVisibility());
        home.findViewById(R.id.promoImageButton).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The tap opens the paid app's page in the Play Store app.
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbetor.dailyworkoutspaid", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void appOpenManagerFetchesRemoteConfigAtMostOnceAMinute() throws Exception {
        publish("{\"dw_sale_enabled\": true}");
        // 30 s since the last fetch is under a minute, so start must not fetch and the flag keeps
        // its default of false.
        prefs.edit().putLong("lastConfigFetchDateKey", System.currentTimeMillis() - 30000).commit();
        ActivityController<Home_Activity> home = startHome(null);
        assertFalse(app.remoteConfig.getBoolean("dw_sale_enabled"));

        // Back to the foreground more than a minute after the last fetch.
        home.pause().stop();
        // One second of looper time lets the stop settle before the fetch date is moved back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        prefs.edit().putLong("lastConfigFetchDateKey", System.currentTimeMillis() - 61000).commit();
        home.restart().start().resume();
        // 61 s is past the minute, so returning to the foreground fetches and the published true
        // becomes visible.
        assertTrue(app.remoteConfig.getBoolean("dw_sale_enabled"));
    }
}
