/*
 * Runs Exercise_Activity under a controlled clock. start seeds the run flags and launches the
 * screen, then stops its real Timer, so each second is driven by tick: it calls the activity's
 * tickRunnable directly and advances the main looper by a second. recordMedia, run before each
 * test, names every raw resource by its offset in the apk and hooks Robolectric's media data
 * sources, so each file a MediaPlayer opens is appended to opened. Tests check labels, the
 * countdown, media order, pause and resume, state saved on destroy and restored on relaunch, the
 * rest setting and the skip buttons.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout screen run as a user runs it; its helpers also serve FinishWorkoutTest. */
@RunWith(AppTestRunner.class)
public class WorkoutTest extends AppTestSupport {
    /** Raw media the players opened, named by the raw file openRawResourceFd gave them. */
    static final List<String> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The media hook and the opened list are static, so they are reset before every test.
        recordMedia();
    }

    /** Names every raw file by its offset in the apk and records each one a MediaPlayer opens. */
    static void recordMedia() throws Exception {
        // opened outlives each test as a static list, so it is emptied first.
        opened.clear();
        Resources res = AApplication.getInstance().getResources();
        Map<Long, String> names = new HashMap<>();
        // Each public field name of WorkoutResourceIds is looked up as a raw resource of that
        // name; the field values themselves are not read.
        for (Field field : WorkoutResourceIds.class.getFields()) {
            int id = res.getIdentifier(field.getName(), "raw", AApplication.getInstance().getPackageName());
            // Raw resources sit inside one apk file, so the start offset of each descriptor tells
            // them apart; the try block closes the descriptor.
            try (AssetFileDescriptor fd = res.openRawResourceFd(id)) {
                names.put(fd.getStartOffset(), field.getName());
            }
        }
        // Robolectric turns a descriptor and offset into a data source key through this transform.
        // Returning the name makes the key match toDataSource(name), and each call appends that
        // name to opened, or null for an offset not in the map.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            opened.add(names.get(offset));
            return names.get(offset);
        });
        // Cues last a second; clips an hour, as the shadow player's looping piles up its events.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(names.values().stream()
                .anyMatch(name -> name.startsWith("sound") && DataSource.toDataSource(name).equals(source)) ? 1000 : 3600000, 0));
        // Instructions are on by default for these tests so the hints show; one test turns them
        // off to see the other labels and cue.
        prefs.edit().putBoolean("instructionsSettingKey", true).commit();
    }

    /** Moves the clock on and runs what fell due (in one step, so animations draw one frame, not sixty a second). */
    static void idle(long millis) {
        // Clock first, then idle, so everything due up to the new time runs in one pass.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As Home's start button or, with from > 0, the exercise list does; the surface then starts the run. */
    static Exercise_Activity start(int length, int workout, int from) {
        // A run from the start is flagged complete and one from a chosen exercise partial; both
        // begin not running with no seconds done.
        prefs.edit().putBoolean("isrunningkey", false).putBoolean("completeworkoutkey", from == 0)
                .putBoolean("partialworkoutkey", from > 0).putInt("secondsOfWorkoutCompletedKey", 0).commit();
        Intent intent = new Intent(AApplication.getInstance(), Exercise_Activity.class)
                .putExtra("workoutLengthExtra", length).putExtra("workoutSelectedExtra", workout);
        if (from > 0) {
            intent.putExtra("startFromExerciseExtra", from);
        }
        Exercise_Activity activity = launch(intent);
        // The real Timer is stopped at once so only tick and awaitTimerTick move the count.
        stopTimer(activity);
        return activity;
    }

    /** Opens the screen and creates its video surface, which starts or restores the run and its Timer. */
    static Exercise_Activity launch(Intent intent) {
        ActivityController<Exercise_Activity> controller = startActivity(Exercise_Activity.class, intent);
        // A zero advance runs work already posted without moving the clock, before focus and the
        // surface.
        idle(0);
        controller.windowFocusChanged(true);
        createSurface(controller.get());
        return controller.get();
    }

    /** Cancels the activity's Timer and drops any tick it already posted. */
    static void stopTimer(Exercise_Activity activity) {
        // The Timer may not exist yet, so a null field is skipped.
        Timer timer = ReflectionHelpers.getField(activity, "timer");
        if (timer != null) {
            timer.cancel();
        }
        Handler handler = ReflectionHelpers.getField(activity, "mHandler");
        // Cancelling the Timer does not recall a tick it already posted to the handler, so that
        // Runnable is removed too; otherwise the next idle would run an extra tick.
        handler.removeCallbacks(ReflectionHelpers.getField(activity, "tickRunnable"));
    }

    /** Runs n one-second ticks: the Runnable the Timer posts, a second of main-looper time each. */
    static void tick(Exercise_Activity activity, int n) {
        // Stopped first so the real Timer cannot add ticks between these.
        stopTimer(activity);
        Runnable tick = ReflectionHelpers.getField(activity, "tickRunnable");
        for (int i = 0; i < n; i++) {
            tick.run();
            // Each tick is followed by a second of clock time, so work it posted for that second
            // runs before the next tick.
            idle(1000);
        }
    }

    /** Lets the real Timer post its next tick to the main looper, runs it, then stops the Timer. */
    static void awaitTimerTick(Exercise_Activity activity) throws InterruptedException {
        // A real tick lowers exerciseCounter by one, as when the countdown goes from 20 to 19; the
        // assert confirms exactly one tick ran before the Timer was stopped.
        int before = ReflectionHelpers.getField(activity, "exerciseCounter");
        waitFor(() -> (int) ReflectionHelpers.getField(activity, "exerciseCounter") != before, 0);
        stopTimer(activity);
        assertEquals(before - 1, (int) ReflectionHelpers.getField(activity, "exerciseCounter"));
    }

    /** Taps a control once it is enabled; a Timer the tap starts is stopped, as tick() drives the count. */
    static void click(Exercise_Activity activity, int id) {
        // checkedPerformClick fails when the view is not enabled or not shown, so the assert also
        // proves the control could be tapped; 600 ms then lets the tap's follow-up work run.
        assertTrue(shadowOf((View) activity.findViewById(id)).checkedPerformClick());
        stopTimer(activity);
        idle(600);
    }

    static String text(Exercise_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Exercise_Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** What the countdown corner shows: READY/SET/GO or the seconds left. */
    static String countdown(Exercise_Activity a) {
        // While the ready label is visible it is read; otherwise the seconds display is.
        return shown(a, R.id.readySetGoLabel) ? text(a, R.id.readySetGoLabel) : text(a, R.id.exerciseTimeDisplay);
    }

    /**
     * Progress and name in one string, as in "1/10 Overhead Press".
     */
    static String position(Exercise_Activity a) {
        return text(a, R.id.remainingExercisesDisplay) + " " + text(a, R.id.exerciseNameLabel);
    }

    @Test
    public void workoutCountsDownPausesAndComesBackOnTheNextSurface() throws Exception {
        Exercise_Activity a = start(0, 0, 0);
        assertEquals("1/10 Overhead Press", position(a));
        assertEquals("\u2022 Shoulders \u2022 Biceps \u2022", text(a, R.id.targetMusclesLabel));
        assertTrue(text(a, R.id.hintsLabel).startsWith("-Stand with feet hip distance apart and parallel\n"));
        assertTrue(shown(a, R.id.hintsLabel));
        assertEquals("READY", countdown(a));
        // Opening the screen loads only the exercise clip; the first tick adds soundoverheadpress,
        // and the end of GO adds soundchimehigh.
        assertEquals(List.of("overheadpress"), opened);

        tick(a, 1);
        assertEquals("READY", countdown(a));
        assertEquals(List.of("overheadpress", "soundoverheadpress"), opened);
        tick(a, 6);
        // Seven ticks in, the ready phase is over and the timed part shows its full 30 seconds.
        assertEquals("30", countdown(a));
        assertEquals("soundchimehigh", opened.get(2));
        tick(a, 10);
        assertEquals("20", countdown(a));

        click(a, R.id.pauseButton);
        assertTrue(shown(a, R.id.playButton) && !shown(a, R.id.pauseButton));
        // Real time and clock time both pass while paused, yet the count holds at 20, so no Timer
        // runs during the pause.
        Thread.sleep(1200);
        idle(1000);
        assertEquals("20", countdown(a));
        // Play restarts the real Timer, and awaitTimerTick waits for its one tick.
        assertTrue(shadowOf((View) a.findViewById(R.id.playButton)).checkedPerformClick());
        awaitTimerTick(a);
        assertEquals("19", countdown(a));

        // Pausing, stopping and destroying the first screen saves exercise 1 with 19 seconds left
        // and 12 seconds of workout done. Relaunching with the same intent restores that point,
        // and the Timer continues from 19 to 18.
        controllers.get(0).pause().stop().destroy();
        assertEquals(1, prefs.getInt("sequenceintkey", 0));
        assertEquals(19, prefs.getInt("counterintkey", 0));
        assertEquals(12, prefs.getInt("secondsOfWorkoutCompletedKey", 0));
        Exercise_Activity again = launch(a.getIntent());
        assertEquals("1/10 Overhead Press", position(again));
        awaitTimerTick(again);
        assertEquals("18", countdown(again));
    }

    @Test
    public void readySetGoFollowTheRestSettingAndTheLengthSetsTheTimedPart() {
        int[][] restAndLength = {{0, 0}, {6, 1}, {12, 2}};
        for (int[] setting : restAndLength) {
            prefs.edit().putInt("restBetweenExercisesSettingKey", setting[0]).commit();
            Exercise_Activity a = start(setting[1], 0, 0);
            StringBuilder seen = new StringBuilder();
            // Each word is held for rest / 3 + 2 ticks: rest 0 gives 2, 6 gives 4 and 12 gives 6.
            int each = setting[0] / 3 + 2;
            for (int i = 0; i < 3 * each + 1; i++) {
                tick(a, 1);
                seen.append(countdown(a)).append(' ');
            }
            // After the three words, one more tick shows the timed part, 30 + 15 × length seconds:
            // 30, 45 and 60 for lengths 0, 1 and 2. With rest 6 that is 4 READY, 4 SET, 4 GO, then
            // 45.
            String expected = "READY ".repeat(each) + "SET ".repeat(each) + "GO ".repeat(each) + (30 + 15 * setting[1]) + " ";
            assertEquals(expected, seen.toString());
            assertEquals(List.of("overheadpress", "soundoverheadpress", "soundchimehigh"), opened);
            opened.clear();
            // Closing and removing the screen keeps the next run's controller at index 0.
            controllers.remove(0).close();
        }
    }

    @Test
    public void skipsMoveWithinABlockOfTenAndPastItsEndFinish() {
        Exercise_Activity a = start(0, 0, 0);
        // Back on the first exercise stays put; forward moves on and restarts the countdown at
        // READY.
        click(a, R.id.skipBackwardButton);
        assertEquals("1/10 Overhead Press", position(a));
        click(a, R.id.skipForwardButton);
        assertEquals("2/10 Bicep Curls", position(a));
        assertEquals("READY", countdown(a));
        click(a, R.id.skipBackwardButton);
        assertEquals("1/10 Overhead Press", position(a));
        click(a, R.id.skipForwardButton);
        tick(a, 4);
        click(a, R.id.pauseButton);
        // Four ticks into exercise 2 and paused, back restarts that exercise rather than returning
        // to exercise 1, and clears the pause.
        click(a, R.id.skipBackwardButton);
        assertEquals("2/10 Bicep Curls", position(a));
        assertEquals("READY", countdown(a));
        assertTrue(shown(a, R.id.pauseButton) && !shown(a, R.id.playButton));
        // Eight more forwards reach 10/10, and one past the end finishes the workout.
        for (int i = 0; i < 8; i++) {
            click(a, R.id.skipForwardButton);
        }
        assertEquals("10/10", text(a, R.id.remainingExercisesDisplay));
        click(a, R.id.skipForwardButton);
        assertTrue(shown(a, R.id.workoutCompletedLayout));

        prefs.edit().putBoolean("instructionsSettingKey", false).commit();
        opened.clear();
        // Starting from exercise 12 of workout 1 opens at 2/10, second in a block of ten; skipping
        // back stops at 1/10 and forward past 10/10 finishes, never leaving the block.
        a = start(0, 1, 12);
        assertEquals("2/10 Workout 2", position(a));
        // With instructions off, the second muscles label replaces the first, the hints hide, and
        // the first tick plays soundchime instead of the named sound.
        assertTrue(shown(a, R.id.targetMusclesTwoLabel) && !shown(a, R.id.targetMusclesLabel) && !shown(a, R.id.hintsLabel));
        tick(a, 1);
        assertEquals(List.of("lateralraises", "soundchime"), opened);
        click(a, R.id.skipBackwardButton);
        assertEquals("1/10", text(a, R.id.remainingExercisesDisplay));
        click(a, R.id.skipBackwardButton);
        assertEquals("1/10", text(a, R.id.remainingExercisesDisplay));
        // The last clip opened is the block's first exercise, hammercurls; after nine forwards it
        // is fullpushups, the tenth.
        assertEquals("hammercurls", opened.get(opened.size() - 1));
        for (int i = 0; i < 9; i++) {
            click(a, R.id.skipForwardButton);
        }
        assertEquals("fullpushups", opened.get(opened.size() - 1));
        click(a, R.id.skipForwardButton);
        assertTrue(shown(a, R.id.workoutCompletedLayout));
    }
}
