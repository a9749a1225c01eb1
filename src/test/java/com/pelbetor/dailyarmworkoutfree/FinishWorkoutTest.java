/*
 * Drives Exercise_Activity to the end of a workout through WorkoutTest's helpers, then checks the
 * completed screen and the stored preferences. Each test seeds prefs first. It then either starts
 * a run at exercise 10 or relaunches a saved run. Results are read from views, from prefs, from
 * the list of opened sounds or from the next started activity. finishTen gives the later tests a
 * finished workout in one call, and calories joins the three calorie displays so one string
 * assertion covers them all.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.click;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.idle;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.launch;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.opened;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.shown;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.start;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.text;
import static com.pelbetor.dailyarmworkoutfree.WorkoutTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finishing a workout and the completed screen. */
@RunWith(AppTestRunner.class)
public class FinishWorkoutTest extends AppTestSupport {
    @Before
    public void setUp() throws Exception {
        WorkoutTest.recordMedia();
    }

    /**
     * Joins the this-workout, today and this-week calorie texts with single spaces, in that order,
     * so "3 11 3" means 3 for the workout, 11 for today and 3 for the week.
     */
    private static String calories(Exercise_Activity a) {
        return text(a, R.id.calorieThisWorkoutDisplay) + " " + text(a, R.id.calorieTodayDisplay) + " " + text(a, R.id.calorieThisWeekDisplay);
    }

    /** Starts at exercise 10 from the list; with the ad ticks it runs to 30 s left, when the ad loads; then skips to the end. */
    private Exercise_Activity finishTen(boolean adTicks) {
        // Closes what is open first, because one test below calls this three times in a row and
        // each call needs a fresh Exercise_Activity.
        closeAll();
        Exercise_Activity a = start(0, 0, 10);
        // Zero ticks skip straight away; seven ticks come first when the ad has to be loaded
        // before the skip.
        tick(a, adTicks ? 7 : 0);
        // Skipping forward from the last exercise ends the workout; the 2.5 s idle lets the
        // completed screen and its follow-up work run before the caller checks anything.
        click(a, R.id.skipForwardButton);
        idle(2500);
        return a;
    }

    @Test
    public void finishingShowsTheCompletedScreenAddsTheSecondsAndPlaysTheCue() {
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // Today's day is stored with 100 seconds, but the week is last week's with 500, so
        // finishing must add to the day and start the week over.
        prefs.edit().putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 70).putBoolean("weightUnitKilogramsKey", true)
                .putInt("savedDayKey", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).putInt("savedDaySecondsKey", 100)
                .putInt("savedWeekKey", week - 1).putInt("savedWeekSecondsKey", 500).commit();
        Exercise_Activity a = start(0, 0, 10);
        assertEquals("10/10", text(a, R.id.remainingExercisesDisplay));
        // 37 ticks carry the tenth exercise through to the completed screen.
        tick(a, 37);
        assertTrue(shown(a, R.id.workoutCompletedLayout));
        assertFalse(shown(a, R.id.pauseButton) || shown(a, R.id.skipForwardButton) || shown(a, R.id.surfaceView));
        assertEquals("", text(a, R.id.exerciseNameLabel));
        // 130 is the 100 seeded for today plus the 30 seconds this workout counts; the week holds
        // 30 alone because the stored week was last week, and savedWeekKey moves to the current
        // week.
        assertEquals(130, prefs.getInt("savedDaySecondsKey", 0));
        assertEquals(30, prefs.getInt("savedWeekSecondsKey", 0));
        assertEquals(week, prefs.getInt("savedWeekKey", 0));
        // At 70 kg, the 30 s workout gives 3, today's 130 s gives 11 and the week's 30 s gives 3.
        assertEquals("3 11 3", calories(a));
        assertFalse(shown(a, R.id.calorieNote));
        // The completion cue must be the last sound opened, after any exercise sounds.
        assertEquals("soundnewcompleted", opened.get(opened.size() - 1));
        assertEquals(1, prefs.getInt("numberOfCompletedWorkoutsKey", 0));
        assertFalse(prefs.getBoolean("isrunningkey", true));
    }

    @Test
    public void caloriesFollowWeightAndUnitAndShowDashesWithoutWeight() {
        // A stopped run at exercise 10 with one second left and 600 s done comes back and ends.
        prefs.edit().putBoolean("isrunningkey", true).putInt("sequenceintkey", 10).putInt("counterintkey", 1)
                .putInt("secondsOfWorkoutCompletedKey", 600).putInt("savedDayKey", 0).putInt("savedDaySecondsKey", 999)
                .putInt("savedWeekKey", Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)).putInt("savedWeekSecondsKey", 400)
                .putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 50).putBoolean("weightUnitPoundsKey", true).commit();
        // savedDayKey 0 never matches a day of year, which starts at 1, so today's total restarts
        // from this run and the stored 999 drops out, while the current week's 400 gets the 600
        // added; a launch with only a length extra resumes the saved run.
        Exercise_Activity a = launch(new Intent(AApplication.getInstance(), Exercise_Activity.class).putExtra("workoutLengthExtra", 0));
        tick(a, 1);
        assertTrue(shown(a, R.id.workoutCompletedLayout));
        // At 50 pounds: 16 for the 600 s workout and for today, 27 for the week's roughly 1000 s.
        assertEquals("16 16 27", calories(a));

        // Back from Settings the totals are drawn again.
        prefs.edit().putBoolean("weightUnitPoundsKey", false).putBoolean("weightUnitKilogramsKey", true).commit();
        controllers.get(0).pause().resume();
        // The same 50 read as kilograms gives 36 and 60, about 2.2 times the pound figures.
        assertEquals("36 36 60", calories(a));
        prefs.edit().putInt("weightSettingKey", 0).commit();
        controllers.get(0).pause().resume();
        // A weight of 0 gives dashes in all three fields and shows the note.
        assertEquals("-- -- --", calories(a));
        assertTrue(shown(a, R.id.calorieNote));
        prefs.edit().putBoolean("calorieSettingKey", false).commit();
        controllers.get(0).pause().resume();
        // With calories turned off, the whole calorie section hides, the note included.
        assertFalse(shown(a, R.id.calorieTitle) || shown(a, R.id.calorieThisWorkoutDisplay) || shown(a, R.id.calorieNote));
    }

    @Test
    public void countRestartsOnANewVersionAndTheInstagramButtonAndSuperUserFollowIt() {
        // Version 10 is stored, while the finish stores 11; the 7 completions belong to the old
        // version.
        prefs.edit().putInt("previousappversionkey", 10).putInt("numberOfCompletedWorkoutsKey", 7)
                .putInt("showInstagramButtonIntKey", 1).putBoolean("hasAlreadyRatedKey", true).commit();
        Exercise_Activity a = finishTen(false);
        // The new version drops the stored 7, counts this finish as 1 and stores 11.
        assertEquals(1, prefs.getInt("numberOfCompletedWorkoutsKey", 0));
        assertEquals(11, prefs.getInt("previousappversionkey", 0));
        // With showInstagramButtonIntKey at 1, the button stays hidden after the first completion
        // and appears from the second on.
        assertFalse(shown(a, R.id.instagramLargeButton));

        a = finishTen(false);
        assertTrue(shown(a, R.id.instagramLargeButton) && shown(a, R.id.closeButton));
        // Two completions do not yet set superUserKey; the third finish below does.
        assertFalse(prefs.getBoolean("superUserKey", false));
        click(a, R.id.closeButton);
        // The close button hides itself together with the large button.
        assertFalse(shown(a, R.id.instagramLargeButton) || shown(a, R.id.closeButton));

        a = finishTen(true);
        assertTrue(prefs.getBoolean("superUserKey", false));
        assertTrue(shown(a, R.id.instagramLargeButton) && shown(a, R.id.closeButton));
    }

    @Test
    public void secondWorkoutRequestsTheReviewFlowAfterTheAd() {
        // Version 11 matches, so the count of 1 is kept and this finish makes it 2.
        prefs.edit().putInt("previousappversionkey", 11).putInt("numberOfCompletedWorkoutsKey", 1).commit();
        int shows = InterstitialAd.shows;
        Exercise_Activity a = finishTen(true);
        // The extra second lets the loaded ad show before the checks.
        idle(1000);
        assertEquals(shows + 1, InterstitialAd.shows);
        assertTrue(shown(a, R.id.workoutCompletedLayout));
        // The review goes through the in-app review flow, logged under the PlayCore tag, and no
        // rating dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview")));
    }

    @Test
    public void completedScreenButtonsOpenTheirTargets() {
        Exercise_Activity a = finishTen(false);
        String store = "https://play.google.com/store/apps/details?id=";
        click(a, R.id.shareButton);
        // Share starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " " + a.getString(R.string.twitterPostArm), share.getAction() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
        click(a, R.id.rateButton);
        assertOpened(a, store + "com.pelbetor.dailyarmworkoutfree com.android.vending");
        // Tapping rate also records that the user has rated.
        assertTrue(prefs.getBoolean("hasAlreadyRatedKey", false));
        click(a, R.id.getFullButton);
        assertOpened(a, store + "com.pelbetor.dailyworkoutspaid com.android.vending");
        click(a, R.id.getDWFreeButton);
        assertOpened(a, store + "com.pelbetor.dailyworkoutsfree com.android.vending");
        click(a, R.id.facebookButton);
        // With neither social app installed, both buttons open web links with no package, which
        // the helper prints as null.
        assertOpened(a, "https://facebook.com/examplemaker null");
        click(a, R.id.twitterButton);
        assertOpened(a, "https://www.instagram.com/examplemaker null");
        // Installing the two packages switches both buttons to their app links.
        for (String app : new String[] {"com.facebook.katana", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(a.getPackageManager()).installPackage(info);
        }
        click(a, R.id.facebookButton);
        assertOpened(a, "fb://page/000000000000000 null");
        click(a, R.id.twitterButton);
        assertOpened(a, "https://instagram.com/_u/examplemaker null");
    }

    /**
     * Compares action, data and package as one space-joined string, so a missing package appears
     * as "null"; each call takes the next started activity, so clicks and checks must stay paired
     * in order.
     */
    private static void assertOpened(Exercise_Activity a, String uriAndPackage) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + uriAndPackage, intent.getAction() + " " + intent.getData() + " " + intent.getPackage());
    }
}
