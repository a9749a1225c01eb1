package com.pelbetor.dailyarmworkoutfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import configserver.ParametersServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: first-open defaults, splash delay, choosing and starting a workout, parameters fetch, process start. */
@RunWith(AppTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final Locale locale = Locale.getDefault();
    private ParametersServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new ParametersServer(new File("stubs/configserver"));
        prefs = PreferenceManager.getDefaultSharedPreferences(AApplication.getInstance());
        prefs.edit().putString("parametersUrlKey", server.url("none.json")).commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
        Locale.setDefault(locale);
    }

    private Home_Activity startHome() {
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Waits in real time for the parameters fetch, running the main looper's due messages. */
    private void waitForFetch(String key) throws InterruptedException {
        for (int i = 0; i < 500 && !prefs.contains(key); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstOpenSetsDefaultsOnceCountsOpensAndStoresScreenMetrics() {
        Locale.setDefault(Locale.US);
        Home_Activity home = startHome();
        assertTrue(prefs.getBoolean("soundsettingkey", false));
        assertTrue(prefs.getBoolean("instructionsSettingKey", false));
        assertTrue(prefs.getBoolean("calorieSettingKey", false));
        assertEquals(1, prefs.getInt("numberOfViewDidLoadsKey", 0));
        float density = home.getResources().getDisplayMetrics().density;
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = home.getResources().getDisplayMetrics().heightPixels;
        assertEquals(density, prefs.getFloat("densityKey", 0), 0.001);
        assertEquals(Math.min(width, height) / density, prefs.getFloat("dpWidthKey", 0), 0.001);

        // The user's later choices survive the next open; the counter goes on.
        prefs.edit().putBoolean("soundsettingkey", false).putBoolean("instructionsSettingKey", false)
                .putBoolean("calorieSettingKey", false).commit();
        startHome();
        assertFalse(prefs.getBoolean("soundsettingkey", true));
        assertFalse(prefs.getBoolean("instructionsSettingKey", true));
        assertFalse(prefs.getBoolean("calorieSettingKey", true));
        assertEquals(2, prefs.getInt("numberOfViewDidLoadsKey", 0));
    }

    @Test
    public void instructionsStartOffForOtherLanguages() {
        Locale.setDefault(Locale.GERMANY);
        startHome();
        assertFalse(prefs.getBoolean("instructionsSettingKey", true));
        assertEquals("de", prefs.getString("languageStringKey", ""));
    }

    @Test
    public void splashHidesAfterStoredDelayElseFiveSeconds() {
        // The delay counts from the end of the slide-in (up to 1 s): nothing stored gives 5 s.
        Home_Activity home = startHome();
        View splash = home.findViewById(R.id.splashBackground);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertTrue(prefs.getBoolean("splashScreenIsShowingKey", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(prefs.getBoolean("splashScreenIsShowingKey", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, splash.getVisibility());

        // 2.5 s stored.
        prefs.edit().putFloat("splashScreenDelayKey", 2.5f).commit();
        startHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(prefs.getBoolean("splashScreenIsShowingKey", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(prefs.getBoolean("splashScreenIsShowingKey", true));
    }

    @Test
    public void workouts3To5ShowGetFullInsteadOfStartButtons() {
        Home_Activity home = startHome();
        View start = home.findViewById(R.id.startCompleteWorkoutButton);
        View fromExercise = home.findViewById(R.id.startFromExerciseButton);
        View getFull = home.findViewById(R.id.getFullButton);
        int[] locked = {R.id.radioSelected2, R.id.radioSelected3, R.id.radioSelected4};
        int[] free = {R.id.radioSelected0, R.id.radioSelected1};
        for (int i = 0; i < 3; i++) {
            home.findViewById(locked[i]).performClick();
            assertEquals(View.VISIBLE, getFull.getVisibility());
            assertEquals(View.INVISIBLE, start.getVisibility());
            assertEquals(View.INVISIBLE, fromExercise.getVisibility());
            home.findViewById(free[i % 2]).performClick();
            assertEquals(View.INVISIBLE, getFull.getVisibility());
            assertEquals(View.VISIBLE, start.getVisibility());
            assertEquals(View.VISIBLE, fromExercise.getVisibility());
        }
    }

    @Test
    public void startCompleteWorkoutShowsDisclaimerOnceThenOpensWorkout() {
        Home_Activity home = startHome();
        home.findViewById(R.id.radioLength1).performClick();
        home.findViewById(R.id.radioSelected1).performClick();
        home.findViewById(R.id.startCompleteWorkoutButton).performClick();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(Exercise_Activity.class.getName(), workout.getComponent().getClassName());
        assertEquals(1, workout.getIntExtra("workoutLengthExtra", -1));
        assertEquals(1, workout.getIntExtra("workoutSelectedExtra", -1));
        assertTrue(prefs.getBoolean("completeworkoutkey", false));
        assertFalse(prefs.getBoolean("partialworkoutkey", true));

        // Second start: straight to the workout.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.radioLength2).performClick();
        home.findViewById(R.id.startCompleteWorkoutButton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("workoutLengthExtra", -1));
    }

    @Test
    public void parametersFetchStoresTheSixValues() throws Exception {
        prefs.edit().putString("parametersUrlKey", server.url("parameters_new_2.json")).commit();
        startHome();
        waitForFetch("hideAppOpenAmzIndividual");
        assertEquals(2.5f, prefs.getFloat("splashScreenDelayKey", 0), 0.001);
        assertEquals(4, prefs.getInt("ratePopupAfterCompletionIntKey", 0));
        assertEquals(1, prefs.getInt("showGetDWFreeButtonIntKey", 0));
        assertEquals(1, prefs.getInt("showInstagramButtonIntKey", 0));
        assertEquals(0, prefs.getInt("hideAppOpenAndIndividual", -1));
        assertEquals(0, prefs.getInt("hideAppOpenAmzIndividual", -1));
    }

    @Test
    public void parametersWithAKeyMissingStoreOnlyTheSplashDelay() throws Exception {
        Files.write(folder.newFile("p.json").toPath(), ("{\"splashScreenDelay\": 3, \"ratePopupAfterCompletion\": 6, "
                + "\"showGetDWFreeButton\": 1, \"showInstagramButton\": 1, \"hideAppOpenAndIndividual\": 1}").getBytes());
        ParametersServer partial = new ParametersServer(folder.getRoot());
        prefs.edit().putString("parametersUrlKey", partial.url("p.json")).commit();
        startHome();
        waitForFetch("splashScreenDelayKey");
        shadowOf(Looper.getMainLooper()).idle();
        partial.stop();
        assertEquals(3f, prefs.getFloat("splashScreenDelayKey", 0), 0.001);
        assertEquals(0, prefs.getInt("ratePopupAfterCompletionIntKey", -1));
        assertFalse(prefs.contains("showGetDWFreeButtonIntKey"));
        assertFalse(prefs.contains("hideAppOpenAndIndividual"));
    }

    @Test
    public void processStartRunsAppOpenManagerOnStart() {
        assertEquals(0, prefs.getLong("lastConfigFetchDateKey", 0));
        startHome();
        assertTrue(prefs.getLong("lastConfigFetchDateKey", 0) > 0);
    }
}
