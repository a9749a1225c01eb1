/*
 * Opens Home_Activity under AppTestRunner and checks its first-open defaults, the splash timing,
 * and which start buttons each workout choice shows. It also checks the disclaimer before the
 * first complete workout and how served parameters land in prefs. Tests set the default locale
 * where the language matters, and it is put back after each test. The splash is timed by advancing
 * the main looper by set amounts. Parameters are served before Home opens, and each test waits
 * until the last expected key appears in prefs.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: first-open defaults, splash delay, choosing and starting a workout, parameters fetch, process start. */
@RunWith(AppTestRunner.class)
public class HomeTest extends AppTestSupport {
    /**
     * The default locale as the test began, since tests below change it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    @Override
    public void closeActivities() {
        super.closeActivities();
        // Puts the locale back so a later test does not run under a US or German default.
        Locale.setDefault(locale);
    }

    /** Starts Home without the window focus startHome gives it. */
    private static Home_Activity openHome() {
        return startActivity(Home_Activity.class, null).get();
    }

    @Test
    public void firstOpenSetsDefaultsOnceCountsOpensAndStoresScreenMetrics() {
        // A US locale makes instructions default to on.
        Locale.setDefault(Locale.US);
        Home_Activity home = openHome();
        assertTrue(prefs.getBoolean("soundsettingkey", false));
        assertTrue(prefs.getBoolean("instructionsSettingKey", false));
        assertTrue(prefs.getBoolean("calorieSettingKey", false));
        assertEquals(1, prefs.getInt("numberOfViewDidLoadsKey", 0));
        float density = home.getResources().getDisplayMetrics().density;
        int width = home.getResources().getDisplayMetrics().widthPixels;
        int height = home.getResources().getDisplayMetrics().heightPixels;
        assertEquals(density, prefs.getFloat("densityKey", 0), 0.001);
        // dpWidthKey is the shorter side in dp: min(width, height) / density, so 1080 × 1920 px at
        // density 3 gives 360.
        assertEquals(Math.min(width, height) / density, prefs.getFloat("dpWidthKey", 0), 0.001);

        // The user's later choices survive the next open; the counter goes on.
        prefs.edit().putBoolean("soundsettingkey", false).putBoolean("instructionsSettingKey", false)
                .putBoolean("calorieSettingKey", false).commit();
        // The second open keeps the user's false values and raises the open count to 2.
        openHome();
        assertFalse(prefs.getBoolean("soundsettingkey", true));
        assertFalse(prefs.getBoolean("instructionsSettingKey", true));
        assertFalse(prefs.getBoolean("calorieSettingKey", true));
        assertEquals(2, prefs.getInt("numberOfViewDidLoadsKey", 0));
    }

    @Test
    public void instructionsStartOffForOtherLanguages() {
        Locale.setDefault(Locale.GERMANY);
        openHome();
        // A German locale turns instructions off and stores the language code.
        assertFalse(prefs.getBoolean("instructionsSettingKey", true));
        assertEquals("de", prefs.getString("languageStringKey", ""));
    }

    @Test
    public void splashHidesAfterStoredDelayElseFiveSeconds() {
        // The delay counts from the end of the slide-in (up to 1 s): nothing stored gives 5 s.
        Home_Activity home = openHome();
        View splash = home.findViewById(R.id.splashBackground);
        // Looper time adds up: still showing at 4.8 s, flag false by 6.2 s (past 1 + 5 s), and the
        // view GONE by 7.3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertTrue(prefs.getBoolean("splashScreenIsShowingKey", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(prefs.getBoolean("splashScreenIsShowingKey", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, splash.getVisibility());

        // 2.5 s stored.
        prefs.edit().putFloat("splashScreenDelayKey", 2.5f).commit();
        // At 2.3 s the 2.5 s delay cannot have ended; by 3.7 s, past 1 + 2.5 s, it has.
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(prefs.getBoolean("splashScreenIsShowingKey", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(prefs.getBoolean("splashScreenIsShowingKey", true));
    }

    @Test
    public void workouts3To5ShowGetFullInsteadOfStartButtons() {
        Home_Activity home = openHome();
        View start = home.findViewById(R.id.startCompleteWorkoutButton);
        View fromExercise = home.findViewById(R.id.startFromExerciseButton);
        View getFull = home.findViewById(R.id.getFullButton);
        // Each locked choice is followed by a free one (i % 2 gives 0, 1, 0), so both directions
        // are checked.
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
        Home_Activity home = openHome();
        home.findViewById(R.id.radioLength1).performClick();
        home.findViewById(R.id.radioSelected1).performClick();
        home.findViewById(R.id.startCompleteWorkoutButton).performClick();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        // The disclaimer shows first, and no activity starts until it is answered.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The negative button goes on into the workout; idling lets its click handler run.
        disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(Exercise_Activity.class.getName(), workout.getComponent().getClassName());
        // radioLength1 and radioSelected1 arrive as extras 1 and 1.
        assertEquals(1, workout.getIntExtra("workoutLengthExtra", -1));
        assertEquals(1, workout.getIntExtra("workoutSelectedExtra", -1));
        // Marks a complete, not partial, start.
        assertTrue(prefs.getBoolean("completeworkoutkey", false));
        assertFalse(prefs.getBoolean("partialworkoutkey", true));

        // Second start: straight to the workout.
        ShadowAlertDialog.reset();
        // The dialog record was reset, so the null check below sees only dialogs from this second
        // tap.
        home.findViewById(R.id.radioLength2).performClick();
        home.findViewById(R.id.startCompleteWorkoutButton).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // radioLength2 gives length 2, with no disclaimer this time.
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("workoutLengthExtra", -1));
    }

    @Test
    public void parametersFetchStoresTheSixValues() throws Exception {
        serveParameters(Files.readString(Path.of("stubs/configserver/parameters_new_2.json")));
        openHome();
        // Waits on the last of the six keys.
        waitFor(() -> prefs.contains("hideAppOpenAmzIndividual"), 0);
        assertEquals(2.5f, prefs.getFloat("splashScreenDelayKey", 0), 0.001);
        assertEquals(4, prefs.getInt("ratePopupAfterCompletionIntKey", 0));
        assertEquals(1, prefs.getInt("showGetDWFreeButtonIntKey", 0));
        assertEquals(1, prefs.getInt("showInstagramButtonIntKey", 0));
        // Both hide flags are stored as int 0.
        assertEquals(0, prefs.getInt("hideAppOpenAndIndividual", -1));
        assertEquals(0, prefs.getInt("hideAppOpenAmzIndividual", -1));
    }

    @Test
    public void parametersWithAKeyMissingStoreOnlyTheSplashDelay() throws Exception {
        // Five of the six keys are served; hideAppOpenAmzIndividual is missing.
        serveParameters("{\"splashScreenDelay\": 3, \"ratePopupAfterCompletion\": 6, "
                + "\"showGetDWFreeButton\": 1, \"showInstagramButton\": 1, \"hideAppOpenAndIndividual\": 1}");
        openHome();
        waitFor(() -> prefs.contains("splashScreenDelayKey"), 0);
        // Idling after the wait lets any further writes land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3f, prefs.getFloat("splashScreenDelayKey", 0), 0.001);
        // The rate key reads 0 rather than the served 6.
        assertEquals(0, prefs.getInt("ratePopupAfterCompletionIntKey", -1));
        // The other served values are not stored at all.
        assertFalse(prefs.contains("showGetDWFreeButtonIntKey"));
        assertFalse(prefs.contains("hideAppOpenAndIndividual"));
    }

    @Test
    public void processStartRunsAppOpenManagerOnStart() {
        // No fetch date before Home opens; opening it stores one.
        assertEquals(0, prefs.getLong("lastConfigFetchDateKey", 0));
        openHome();
        assertTrue(prefs.getLong("lastConfigFetchDateKey", 0) > 0);
    }
}
