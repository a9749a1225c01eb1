/*
 * Tests the settings screen by writing preferences directly, opening the screen, reading its
 * widgets, changing them and cycling the lifecycle, then reading preferences again. open and
 * leaveAndReturn are package-level helpers that RemindersTest also uses. leaveAndReturn acts on
 * the last controller in the shared controllers list, so it must follow an open. The tests cover
 * how typed numbers and the unit, gender and rest choices map to stored keys. They also cover what
 * turning calories off clears and the back-key notice.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: loaded on start, saved on pause, and its rules. */
@RunWith(AppTestRunner.class)
public class SettingsTest extends AppTestSupport {
    /** Opens Settings as the user does: created, shown, laid out and focused. */
    static Settings_Activity open() {
        // Runs whatever creation posted to the main looper before granting window focus, so the
        // screen is settled when the test reads it.
        ActivityController<Settings_Activity> c = startActivity(Settings_Activity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        c.windowFocusChanged(true);
        return c.get();
    }

    /** Leaves and comes back: onPause saves, onStart loads. */
    static void leaveAndReturn() {
        // Takes the controller at the end of the shared controllers list, so it acts on whichever
        // screen sits last there.
        ActivityController<?> c = controllers.get(controllers.size() - 1);
        // restart before resume passes through onStart again, so after this call the widgets show
        // what was read back from storage, not what was typed.
        c.pause().stop().restart().resume();
    }

    @Test
    public void settingsLoadOnStartAndSaveOnPause() {
        // Seeds one value per setting, including a rest of 6, to prove each is loaded into its
        // widget on start.
        prefs.edit().putBoolean("soundsettingkey", false).putBoolean("startAudioSettingKey", false)
                .putBoolean("completionAudioWithApplauseKey", true).putBoolean("instructionsSettingKey", false)
                .putBoolean("calorieSettingKey", true).putInt("weightSettingKey", 150)
                .putBoolean("weightUnitKilogramsKey", true).putBoolean("genderFemaleKey", true)
                .putInt("ageSettingKey", 30).putInt("restBetweenExercisesSettingKey", 6).commit();
        Settings_Activity a = open();
        assertFalse(((ToggleButton) a.findViewById(R.id.switchOutlet)).isChecked());
        assertFalse(((ToggleButton) a.findViewById(R.id.startSoundButton)).isChecked());
        assertTrue(((ToggleButton) a.findViewById(R.id.applauseOutlet)).isChecked());
        assertFalse(((ToggleButton) a.findViewById(R.id.instructionsSwitchOutlet)).isChecked());
        assertEquals("150", ((EditText) a.findViewById(R.id.weightField)).getText().toString());
        assertEquals("30", ((EditText) a.findViewById(R.id.ageField)).getText().toString());
        assertEquals(R.id.radioButtonKg, ((RadioGroup) a.findViewById(R.id.radioGroupWeight)).getCheckedRadioButtonId());
        assertEquals(R.id.radioButtonF, ((RadioGroup) a.findViewById(R.id.radioGroupGender)).getCheckedRadioButtonId());
        // A stored rest of 6 seconds checks the second rest button.
        assertEquals(R.id.radioButtonR2, ((RadioGroup) a.findViewById(R.id.radioGroupRest)).getCheckedRadioButtonId());

        ((ToggleButton) a.findViewById(R.id.switchOutlet)).performClick();
        ((EditText) a.findViewById(R.id.weightField)).setText("72");
        ((RadioGroup) a.findViewById(R.id.radioGroupWeight)).check(R.id.radioButtonLb);
        ((RadioGroup) a.findViewById(R.id.radioGroupGender)).check(R.id.radioButtonM);
        ((RadioGroup) a.findViewById(R.id.radioGroupRest)).check(R.id.radioButtonR3);
        // Only the sound switch, weight, unit, gender and rest were changed; the start sound,
        // applause and age must come back as seeded.
        leaveAndReturn();
        SharedPreferences p = prefs;
        assertTrue(p.getBoolean("soundsettingkey", false));
        assertFalse(p.getBoolean("startAudioSettingKey", true));
        assertTrue(p.getBoolean("completionAudioWithApplauseKey", false));
        assertEquals(72, p.getInt("weightSettingKey", 0));
        // Choosing pounds writes both unit keys, true for pounds and false for kilograms, and
        // gender likewise writes both of its keys.
        assertTrue(p.getBoolean("weightUnitPoundsKey", false));
        assertFalse(p.getBoolean("weightUnitKilogramsKey", true));
        assertTrue(p.getBoolean("genderMaleKey", false));
        assertFalse(p.getBoolean("genderFemaleKey", true));
        assertEquals(30, p.getInt("ageSettingKey", 0));
        // The third rest button stores 12 seconds.
        assertEquals(12, p.getInt("restBetweenExercisesSettingKey", 0));
    }

    @Test
    public void weightKeptFor1To999DigitsAndAgeFor1To99WithCaloriesOn() {
        Settings_Activity a = open();
        EditText weight = a.findViewById(R.id.weightField);
        EditText age = a.findViewById(R.id.ageField);
        // Each row is weight text, age text, then the weight and age expected in storage: three
        // digits and two digits keep their value, 0 stays 0, and an empty field is stored as 0.
        String[][] cases = {{"999", "99", "999", "99"}, {"0", "0", "0", "0"}, {"", "", "0", "0"}};
        for (String[] c : cases) {
            weight.setText(c[0]);
            age.setText(c[1]);
            leaveAndReturn();
            // The typed text is the failure message, naming the row that failed.
            assertEquals(c[0], Integer.parseInt(c[2]), prefs.getInt("weightSettingKey", -1));
            assertEquals(c[1], Integer.parseInt(c[3]), prefs.getInt("ageSettingKey", -1));
        }
        // The calorie switch is tapped once, turning calories off as asserted below; the typed age
        // of 40 is then stored as 0.
        age.setText("40");
        ((ToggleButton) a.findViewById(R.id.calorieSwitch)).performClick();
        leaveAndReturn();
        assertFalse(prefs.getBoolean("calorieSettingKey", true));
        assertEquals(0, prefs.getInt("ageSettingKey", -1));
    }

    @Test
    public void restUnitsAndGenderRules() {
        // Five matches none of the rest buttons, so none is checked on open.
        prefs.edit().putInt("restBetweenExercisesSettingKey", 5).commit();
        Settings_Activity a = open();
        RadioGroup rest = a.findViewById(R.id.radioGroupRest);
        assertEquals(-1, rest.getCheckedRadioButtonId());
        // no weight and no unit: pounds is stored; an unchecked rest and gender leave theirs
        leaveAndReturn();
        assertTrue(prefs.getBoolean("weightUnitPoundsKey", false));
        // Only the pounds key is written here; the kilograms and gender keys stay absent and the
        // unmatched rest of 5 is kept.
        assertFalse(prefs.contains("weightUnitKilogramsKey"));
        assertFalse(prefs.contains("genderMaleKey"));
        assertEquals(5, prefs.getInt("restBetweenExercisesSettingKey", 0));
        // After reloading, the stored pounds choice checks the pounds button.
        assertEquals(R.id.radioButtonLb, ((RadioGroup) a.findViewById(R.id.radioGroupWeight)).getCheckedRadioButtonId());

        // Each pair is a rest button and the seconds it stores: 0, 6 and 12.
        int[][] rests = {{R.id.radioButtonR1, 0}, {R.id.radioButtonR2, 6}, {R.id.radioButtonR3, 12}};
        for (int[] r : rests) {
            rest.check(r[0]);
            leaveAndReturn();
            assertEquals(r[1], prefs.getInt("restBetweenExercisesSettingKey", -1));
            // The reload checks the same button again, so the stored seconds map back to it.
            assertEquals(r[0], rest.getCheckedRadioButtonId());
        }

        ((RadioGroup) a.findViewById(R.id.radioGroupGender)).check(R.id.radioButtonF);
        leaveAndReturn();
        assertTrue(prefs.getBoolean("genderFemaleKey", false));
        ((ToggleButton) a.findViewById(R.id.calorieSwitch)).performClick();
        leaveAndReturn();
        // Turning calories off writes false to both gender keys; reading them with a default of
        // true proves they were written, not removed.
        assertFalse(prefs.getBoolean("genderFemaleKey", true));
        assertFalse(prefs.getBoolean("genderMaleKey", true));
    }

    /**
     * A full press, down then up, as a hardware back key sends.
     */
    private static void back(Settings_Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyNoticeShownOnceWhenCaloriesLackWeightOrUnit() {
        Settings_Activity a = open();
        // With no weight or unit set, the first back shows the Settings_Alert notice and keeps the
        // screen open.
        back(a);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(a.getString(R.string.Settings_Alert), shadowOf(notice).getMessage().toString());
        assertFalse(a.isFinishing());
        notice.dismiss();
        // Clearing the shadow's record of dialogs lets the null check below detect whether a
        // second notice appears.
        ShadowAlertDialog.reset();
        // The second back shows no notice and finishes the screen, so the notice appears once.
        back(a);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(a.isFinishing());

        // Starts the second screen from empty preferences, with nothing the first screen saved.
        prefs.edit().clear().commit();
        Settings_Activity b = open();
        ((EditText) b.findViewById(R.id.weightField)).setText("80");
        ((RadioGroup) b.findViewById(R.id.radioGroupWeight)).check(R.id.radioButtonKg);
        // With a weight and kilograms chosen, back closes at once with no notice, and
        // notFirstOpenForCalNotifKey is not stored.
        back(b);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(b.isFinishing());
        assertFalse(prefs.contains("notFirstOpenForCalNotifKey"));
    }
}
