/*
 * Starts ExerciseList_Activity from an intent, or from Home's start-from-exercise button, and
 * checks the list's labels, the intent and preferences a tap produces, and that all ten images
 * load. Image loading runs on Picasso's own threads, so assertImagesLoad polls with waitFor rather
 * than idling once. The last test calls the focus handler before any layout, on a thread that the
 * test can abandon.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start from exercise: Home opens the list, whose names or numerals and Picasso images show, and a tap starts that exercise. */
@RunWith(AppTestRunner.class)
public class ExerciseListTest extends AppTestSupport {
    /**
     * Lists the ten image views of the list layout, in order. Only the first is compared pixel by
     * pixel.
     */
    private static final int[] IMAGES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10};

    private ExerciseList_Activity startList(int workout) {
        Intent intent = new Intent(AApplication.getInstance(), ExerciseList_Activity.class)
                .putExtra("workoutSelectedExtra", workout).putExtra("workoutLengthExtra", 0);
        return startActivity(ExerciseList_Activity.class, intent).get();
    }

    /** Waits in real time until Picasso has set every image; its dispatcher batches results 200 ms (looper time). */
    private void assertImagesLoad(ExerciseList_Activity list, int firstImage) throws InterruptedException {
        for (int id : IMAGES) {
            ImageView image = list.findViewById(id);
            // Each image gets up to 5 s, with the looper moved 50 ms per poll so Picasso's batched
            // results are delivered.
            waitFor(() -> image.getDrawable() != null, 50);
            assertNotNull(image.getDrawable());
        }
        Bitmap first = ((BitmapDrawable) ((ImageView) list.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // The loaded bitmap must match the drawable decoded from resources, not just any
        // placeholder.
        assertTrue(first.sameAs(BitmapFactory.decodeResource(list.getResources(), firstImage)));
    }

    @Test
    public void startFromExerciseOpensListWhoseButtonStartsThatExerciseAsPartialRun() {
        // Home is started without focus, since only its buttons are used here.
        Home_Activity home = startActivity(Home_Activity.class, null).get();
        home.findViewById(R.id.radioLength2).performClick();
        home.findViewById(R.id.radioSelected1).performClick();
        home.findViewById(R.id.startFromExerciseButton).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(ExerciseList_Activity.class.getName(), toList.getComponent().getClassName());
        // Home sets the partial-run flag before handing over to the list.
        assertTrue(prefs.getBoolean("partialworkoutkey", false));

        ExerciseList_Activity list = startActivity(ExerciseList_Activity.class, toList).get();
        // The flag is cleared and the seconds are set to 99, so the asserts below prove that the
        // tap itself writes them.
        prefs.edit().putBoolean("partialworkoutkey", false).putInt("secondsOfWorkoutCompletedKey", 99).commit();
        list.findViewById(R.id.button3).performClick();
        Intent toWorkout = shadowOf(list).getNextStartedActivity();
        assertEquals(Exercise_Activity.class.getName(), toWorkout.getComponent().getClassName());
        // The third button of workout 1 must start at exercise index 13. Workout and length are
        // passed on unchanged from Home's choices.
        assertEquals(13, toWorkout.getIntExtra("startFromExerciseExtra", -1));
        assertEquals(1, toWorkout.getIntExtra("workoutSelectedExtra", -1));
        assertEquals(2, toWorkout.getIntExtra("workoutLengthExtra", -1));
        assertTrue(prefs.getBoolean("partialworkoutkey", false));
        // A tap restarts the partial run's elapsed seconds from 0.
        assertEquals(0, prefs.getInt("secondsOfWorkoutCompletedKey", -1));
    }

    @Test
    public void withInstructionsButtonsShowNamesAndPicassoLoadsImages() throws Exception {
        prefs.edit().putBoolean("instructionsSettingKey", true).commit();
        ExerciseList_Activity list = startList(0);
        assertEquals(list.getString(R.string.Workout_1), ((TextView) list.findViewById(R.id.workoutChosenLabel)).getText().toString());
        assertEquals(list.getString(R.string.animation_arm_1), ((Button) list.findViewById(R.id.button1)).getText().toString());
        assertImagesLoad(list, R.drawable.overheadpress);
    }

    @Test
    public void withoutInstructionsButtonsShowNumeralsAndPicassoLoadsImages() throws Exception {
        prefs.edit().putBoolean("instructionsSettingKey", false).commit();
        ExerciseList_Activity list = startList(1);
        assertEquals(list.getString(R.string.Workout_2), ((TextView) list.findViewById(R.id.workoutChosenLabel)).getText().toString());
        // Without instructions, the buttons show numerals, so button10 reads the "ten" string.
        assertEquals(list.getString(R.string.ten_literal), ((Button) list.findViewById(R.id.button10)).getText().toString());
        assertImagesLoad(list, R.drawable.hammercurls);
    }

    /** Focus that comes before layout leaves the text sizes as they are; the handler used to spin forever. */
    @Test
    public void focusBeforeLayoutReturnsAndLeavesTheTextSizes() throws InterruptedException {
        prefs.edit().putBoolean("instructionsSettingKey", true).commit();
        Intent intent = new Intent(AApplication.getInstance(), ExerciseList_Activity.class)
                .putExtra("workoutSelectedExtra", 0).putExtra("workoutLengthExtra", 0);
        // Only create runs, so no layout has happened. The controller is still added to the list,
        // so @After closes it.
        ActivityController<ExerciseList_Activity> created = Robolectric.buildActivity(ExerciseList_Activity.class, intent).create();
        controllers.add(created);
        TextView label = created.get().findViewById(R.id.workoutChosenLabel);
        TextView button = created.get().findViewById(R.id.button1);
        float labelSize = label.getTextSize();
        float buttonSize = button.getTextSize();
        // The handler runs on a daemon thread, so if it never returned, join's 10 s limit would
        // end the wait and the stuck thread would not keep the JVM alive.
        Thread focus = new Thread(() -> created.get().onWindowFocusChanged(true));
        focus.setDaemon(true);
        focus.start();
        focus.join(10000);
        assertFalse(focus.isAlive());
        // A delta of 0 requires the sizes to be exactly unchanged.
        assertEquals(labelSize, label.getTextSize(), 0f);
        assertEquals(buttonSize, button.getTextSize(), 0f);
    }
}
