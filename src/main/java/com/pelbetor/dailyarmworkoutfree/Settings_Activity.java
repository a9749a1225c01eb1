/*
 * Settings screen that loads stored workout preferences into its switches, text fields, radio
 * groups, day buttons and time picker in onStart, and writes them back to the default
 * SharedPreferences in onPause. Saving also cancels the reminder alarms and sets one weekly
 * repeating alarm for each selected weekday at the picked time, while the reminders switch is on.
 * Each day button keeps its on/off state in the View selected flag, shown with white text and an
 * appended check mark string, and label and button text is shrunk to fit once layout has given the
 * views their widths. A Google Fit button, shown only off TV when the fitness app package is
 * present, requests write access for activity segments, reports the result in dialogs and can
 * disconnect. The back key goes through a one-time warning to fill in weight and unit while
 * calorie tracking is on.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.data.DataType;
import com.pelbetor.workoutscommonall.SegmentedRadioGroup;

import fitness.FitnessClients;
import fitness.FitnessOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Acts as the click listener for the reminders switch, the seven day buttons and the Google Fit
 * button; every other widget is only read when settings are saved.
 */
public class Settings_Activity extends Activity implements View.OnClickListener {

    /**
     * Fetched again from the default shared preferences in savePreferences, finishSettings and
     * onStart, not once for the whole activity.
     */
    private SharedPreferences preferences;
    /**
     * savePreferences and finishSettings each create a fresh editor here and commit it before
     * returning.
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Filled in onStart only to set the initial widget states; saving reads the widgets, not these
     * fields.
     */
    private boolean soundEnabled;
    private boolean instructionsEnabled;
    private boolean remindersEnabled;
    private boolean monEnabled;
    private boolean tueEnabled;
    private boolean wedEnabled;
    private boolean thuEnabled;
    private boolean friEnabled;
    private boolean satEnabled;
    private boolean sunEnabled;
    private boolean calorieEnabled;
    private boolean weightUnitPounds;
    private boolean weightUnitKilograms;
    private boolean genderMale;
    private boolean genderFemale;
    /**
     * 0 means no valid value is stored, and onStart then leaves the matching text field as it is.
     */
    private int weightSetting;
    private int ageSetting;
    /**
     * -1 when no time has been stored yet, so onStart can tell "never saved" apart from hour 0 or
     * minute 0.
     */
    private int hourSetting;
    private int minuteSetting;

    private ToggleButton soundSwitch;
    private ToggleButton startSoundSwitch;
    private ToggleButton applauseSwitch;
    private ToggleButton instructionsSwitch;
    private ToggleButton remindersSwitch;
    private ToggleButton calorieSwitch;
    private Button googleFitButton;

    private TextView soundLabel;
    private TextView startSoundLabel;
    private TextView instructionsLabel;
    private TextView calorieLabel;
    private TextView weightLabel;
    private TextView genderLabel;
    private TextView ageLabel;
    private TextView remindersLabel;
    private TextView selectDayLabel;
    private TextView restLabel;

    /**
     * Each day button's selected flag decides that day's reminder, both when saving and when
     * scheduling alarms.
     */
    private Button monButton;
    private Button tueButton;
    private Button wedButton;
    private Button thuButton;
    private Button friButton;
    private Button satButton;
    private Button sunButton;

    private TimePicker timePicker;
    private EditText weightField;
    private EditText ageField;
    private RadioGroup weightUnitGroup;
    private SegmentedRadioGroup restRadioGroup;
    private RadioGroup genderGroup;

    private UiModeManager uiModeManager;

    private ScrollView scrollView;

    /**
     * Set after the first window focus change so the text shrinking in onWindowFocusChanged runs
     * only once.
     */
    private boolean focusHandled;

    /**
     * Passed to GoogleSignIn.requestPermissions and matched against the request code in
     * onActivityResult.
     */
    int googleFitRequestCode = 74391;

    private void setDayButtonsVisibility()
    {
        // The picker, label and day buttons are shown or hidden together from the switch state;
        // INVISIBLE keeps their space in the layout, so the views below them do not move.
        if(remindersSwitch.isChecked())
        {
            timePicker.setVisibility(View.VISIBLE);
            selectDayLabel.setVisibility(View.VISIBLE);

            monButton.setVisibility(View.VISIBLE);

            tueButton.setVisibility(View.VISIBLE);

            wedButton.setVisibility(View.VISIBLE);

            thuButton.setVisibility(View.VISIBLE);

            friButton.setVisibility(View.VISIBLE);

            satButton.setVisibility(View.VISIBLE);

            sunButton.setVisibility(View.VISIBLE);

        }
        else
        {
            timePicker.setVisibility(View.INVISIBLE);
            selectDayLabel.setVisibility(View.INVISIBLE);

            monButton.setVisibility(View.INVISIBLE);

            tueButton.setVisibility(View.INVISIBLE);

            wedButton.setVisibility(View.INVISIBLE);

            thuButton.setVisibility(View.INVISIBLE);

            friButton.setVisibility(View.INVISIBLE);

            satButton.setVisibility(View.INVISIBLE);

            sunButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Saves every setting from the current widget state. Numeric input that is empty, not digits
     * only or out of range is stored as 0, which onStart treats as unset. Runs from onPause, so it
     * also runs when back closes the screen.
     */
    private void savePreferences()
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        preferencesEditor = preferences.edit();

        preferencesEditor.putBoolean("calorieSettingKey", calorieSwitch.isChecked());

        try
        {
            // The pattern requires one or more digits: "abc", "-5", "7.5" and "" all fail and
            // store 0.
            if(!weightField.getText().toString().matches("[0-9]+"))
            {
                preferencesEditor.putInt("weightSettingKey", 0);
            }
            else if(weightField.getText().toString().length() > 0)
            {
                // Example: "80" passes the pattern, parses to 80 and is stored as 80.
                int weight = Integer.parseInt(weightField.getText().toString());
                // Only 1 to 999 is kept: "0" and "1200" both store 0.
                if((weight > 0) && (weight < 1000))
                {
                    preferencesEditor.putInt("weightSettingKey", weight);
                }
                else
                {
                    preferencesEditor.putInt("weightSettingKey", 0);
                }
            }
            else
            {
                preferencesEditor.putInt("weightSettingKey", 0);
            }
        }
        catch (Exception e)
        {
            // A digit string too long for an int, such as "99999999999", passes the pattern but
            // makes parseInt throw, and 0 is stored.
            preferencesEditor.putInt("weightSettingKey", 0);
        }

        // The two unit keys are written as a pair so that only one reads true; with no radio
        // button checked neither key is touched here.
        if(weightUnitGroup.getCheckedRadioButtonId() == R.id.radioButtonLb)
        {
            preferencesEditor.putBoolean("weightUnitPoundsKey", true);
            preferencesEditor.putBoolean("weightUnitKilogramsKey", false);
        }
        else if(weightUnitGroup.getCheckedRadioButtonId() == R.id.radioButtonKg)
        {
            preferencesEditor.putBoolean("weightUnitPoundsKey", false);
            preferencesEditor.putBoolean("weightUnitKilogramsKey", true);
        }

        // Each rest button maps to a stored value of 0, 6 or 12, which onStart maps back to the
        // same button; with no button checked the stored value is kept.
        if(restRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonR1)
        {
            preferencesEditor.putInt("restBetweenExercisesSettingKey", 0);
        }
        else if(restRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonR2)
        {
            preferencesEditor.putInt("restBetweenExercisesSettingKey", 6);
        }
        else if(restRadioGroup.getCheckedRadioButtonId() == R.id.radioButtonR3)
        {
            preferencesEditor.putInt("restBetweenExercisesSettingKey", 12);
        }

        // Pounds becomes the default only when the field is completely empty and no unit is
        // picked; the kilograms key keeps its stored value. Text such as "abc" has length above 0,
        // so it gets no default.
        if(weightField.getText().toString().length() <= 0 && weightUnitGroup.getCheckedRadioButtonId() == -1)
        {
            preferencesEditor.putBoolean("weightUnitPoundsKey", true);
        }

        //genderGroup
        if(!calorieSwitch.isChecked())
        {
            // With calorie tracking off, both gender keys are cleared and onStart checks neither
            // button; with it on and no button checked, both keys keep their stored values.
            preferencesEditor.putBoolean("genderMaleKey", false);
            preferencesEditor.putBoolean("genderFemaleKey", false);
        }
        else if(genderGroup.getCheckedRadioButtonId() == R.id.radioButtonM)
        {
            preferencesEditor.putBoolean("genderMaleKey", true);
            preferencesEditor.putBoolean("genderFemaleKey", false);
        }
        else if(genderGroup.getCheckedRadioButtonId() == R.id.radioButtonF)
        {
            preferencesEditor.putBoolean("genderMaleKey", false);
            preferencesEditor.putBoolean("genderFemaleKey", true);
        }

        try
        {
            // Same digit-only rule as weight, but an age is kept only from 1 to 99 and only while
            // calorie tracking is on: "45" with the switch off stores 0.
            if(!ageField.getText().toString().matches("[0-9]+"))
            {
                preferencesEditor.putInt("ageSettingKey", 0);
            }
            else if(ageField.getText().toString().length() > 0)
            {
                int age = Integer.parseInt(ageField.getText().toString());
                if((age > 0) && (age < 100) && (calorieSwitch.isChecked()))
                {
                    preferencesEditor.putInt("ageSettingKey", age);
                }
                else
                {
                    preferencesEditor.putInt("ageSettingKey", 0);
                }
            }
            else
            {
                preferencesEditor.putInt("ageSettingKey", 0);
            }
        }
        catch (Exception e)
        {
            preferencesEditor.putInt("ageSettingKey", 0);
        }

        // The four audio and instruction toggles are stored as their checked states; onStart reads
        // them back with the same keys.
        preferencesEditor.putBoolean("soundsettingkey", soundSwitch.isChecked());
        preferencesEditor.putBoolean("startAudioSettingKey", startSoundSwitch.isChecked());
        preferencesEditor.putBoolean("completionAudioWithApplauseKey", applauseSwitch.isChecked());
        preferencesEditor.putBoolean("instructionsSettingKey", instructionsSwitch.isChecked());

        preferencesEditor.putBoolean("remindersSettingKey", remindersSwitch.isChecked());
        // Days are stored from the buttons' selected flags, not from their text, so the check mark
        // string has no effect on what is saved.
        preferencesEditor.putBoolean("monSettingKey", monButton.isSelected());
        preferencesEditor.putBoolean("tueSettingKey", tueButton.isSelected());
        preferencesEditor.putBoolean("wedSettingKey", wedButton.isSelected());
        preferencesEditor.putBoolean("thuSettingKey", thuButton.isSelected());
        preferencesEditor.putBoolean("friSettingKey", friButton.isSelected());
        preferencesEditor.putBoolean("satSettingKey", satButton.isSelected());
        preferencesEditor.putBoolean("sunSettingKey", sunButton.isSelected());

        // getHour and getMinute exist from API 23; older devices use the deprecated getters, which
        // return Integer. Both report the hour as 0 to 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            preferencesEditor.putInt("hourSettingKey", timePicker.getHour());
            preferencesEditor.putInt("minuteSettingKey", timePicker.getMinute());
        }
        else
        {
            preferencesEditor.putInt("hourSettingKey", timePicker.getCurrentHour().intValue());
            preferencesEditor.putInt("minuteSettingKey", timePicker.getCurrentMinute().intValue());
        }

        //cancel and reschedule the reminder alarms
        scheduleAlarms();


        // commit writes synchronously before returning. The alarm scheduling just above reads the
        // widgets directly, so it does not depend on this write.
        preferencesEditor.commit();
    }

    /**
     * Requests fitness permission when it is missing; otherwise refreshes the button and offers to
     * disconnect.
     */
    private void connectGoogleFit()
    {
        // connectGoogleFit, refreshGoogleFitStatus and disconnectGoogleFit build the same options,
        // one data type with write access, so the check here matches what gets requested.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();
        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, fitnessOptions);

        if (!GoogleSignIn.hasPermissions(account, fitnessOptions)) {
            // Starts the consent flow. The result comes back to onActivityResult with
            // googleFitRequestCode, and the onResume that follows refreshes the button.
            GoogleSignIn.requestPermissions(
                    this,
                    googleFitRequestCode,
                    account,
                    fitnessOptions);
        }
        else
        {
            // Permission is already held: the button is brought in line first, then the dialog's
            // Disconnect choice calls disconnectGoogleFit through showConnectDialog.
            refreshGoogleFitStatus();
            showConnectDialog("Connected", "Google Fit is connected and your activity will be tracked when a workout is completed. Do you want to disconnect from Google Fit?", "Keep Connected", "Disconnect");
        }
    }

    private void refreshGoogleFitStatus()
    {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();

        GoogleSignInAccount account = GoogleSignIn.getAccountForExtension(this, fitnessOptions);
        // The button's text, text color and selected flag follow whether permission is currently
        // held; this runs on each resume, so access granted or revoked elsewhere is reflected
        // here.
        if (GoogleSignIn.hasPermissions(account, fitnessOptions))
        {
            Log.d("workouttFit", "workouttFit Fit is connected");
            googleFitButton.setText(R.string.Google_Fit_Connected);
            googleFitButton.setTextColor(Color.WHITE);
            googleFitButton.setSelected(true);
        }
        else
        {
            Log.d("workouttFit", "workouttFit Fit is not connected");
            googleFitButton.setText(R.string.Google_Fit);
            googleFitButton.setTextColor(Color.BLACK);
            googleFitButton.setSelected(false);
        }

    }

    private boolean isGoogleFitInstalled()
    {
        PackageManager pManager = getBaseContext().getPackageManager();
        try {
            // The lookup is used only for its exception: a present package returns normally and
            // gives true, an absent one throws NameNotFoundException and gives false.
            // GET_ACTIVITIES only changes the info returned.
            pManager.getPackageInfo("com.google.android.apps.fitness", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("workouttFit", "workouttFit Fit is not installed");
            return false;
        }
    }

    private void disconnectGoogleFit()
    {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .build();
        // Uses the last signed-in account; Objects.requireNonNull throws NullPointerException when
        // there is none, before any button state is changed.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        FitnessClients.forAccount(this, Objects.requireNonNull(account)).disable();

        try
        {
            // A sign-in client is built with the same fitness options and its access revoked.
            // revokeAccess returns a Task that is not waited on, and any exception here is
            // ignored, so the button below is reset either way.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder()
                    .addExtension(fitnessOptions)
                    .build();
            GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

            client.revokeAccess();
        }
        catch(Exception e)
        {
        }

        // Matches the not-connected state set by refreshGoogleFitStatus.
        googleFitButton.setText(R.string.Google_Fit);
        googleFitButton.setTextColor(Color.BLACK);
        googleFitButton.setSelected(false);
    }

    private void finishSettings()
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // This flag is set after the first warning, so once it is true, back always closes the
        // screen.
        if(preferences.getBoolean("notFirstOpenForCalNotifKey", false) == true)
        {
            finish();
            // Replaces the default closing animation with a slide down.
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
        else if((calorieSwitch.isChecked()) && ((weightField.getText().toString().length() <= 0) || (weightUnitGroup.getCheckedRadioButtonId() == -1)))
        {
            // Warns when calorie tracking is on but the weight field is empty or no unit is
            // checked, and keeps the screen open. Example: first back with the field empty shows
            // this alert and sets the flag; the second back closes the screen even if the field is
            // still empty.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.Settings_Alert)
                    .setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

            // Stored straight away so the warning is not shown again, even in a later session.
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("notFirstOpenForCalNotifKey", true);
            preferencesEditor.commit();
        }
        else
        {
            // Closing calls finish, which leads to onPause and so to savePreferences.
            finish();
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    @SuppressLint("InlinedApi")
    private void applyFullscreen()
    {
        // With admobEnabled the status bar is hidden. Otherwise, with amazonBuild, the bar stays
        // visible only when Build.MANUFACTURER equals the checked maker name and is hidden on
        // other devices. With neither flag set the window is left unchanged.
        if(AApplication.getInstance().admobEnabled)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else if(AApplication.getInstance().amazonBuild)
        {
            if(Build.MANUFACTURER.equals("Amazon"))
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            else
            {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

    }

    /**
     * Reduces the text size one pixel at a time until the measured text is at least 10 px narrower
     * than the inner width. It must run after layout, because getWidth() is 0 before that: with
     * 10 px or less of inner width no text fits, and the size is left as it is.
     */
    private void shrinkTextToFit (TextView textView)
    {
        // Inner width in pixels, padding excluded; it is 0 before layout, which the guard below
        // catches.
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        TextPaint paint = textView.getPaint();

        Rect bounds = new Rect();
        // getTextBounds measures the tight bounds of the whole current string at the paint's
        // present text size.
        paint.getTextBounds(textView.getText().toString(),0, textView.getText().toString().length(), bounds);

        float textWidth = bounds.width();
        if(width <= 10)
        {
            return;
        }
        // Example: inner width 200 and text 215 px wide; the size drops one pixel per pass until
        // the text is at most 190 px. The loop only ever shrinks, so a reduced size stays reduced
        // even after the text gets shorter.
        while(textWidth > width - 10)
        {
            // getTextSize returns pixels, so setting it back in COMPLEX_UNIT_PX lowers the size by
            // exactly one pixel.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 1);

            textView.getPaint().getTextBounds(textView.getText().toString(),0, textView.getText().toString().length(), bounds);

            textWidth = bounds.width();
        }
    }

    private void scheduleAlarms()
    {
        int pickerHour = 0;
        int pickerMinute = 0;
        int currentHour = 0;
        int currentMinute = 0;
        int currentDay = 0;

        // Both intents target AlarmReceiver; the request codes below are what keep the
        // PendingIntents apart.
        Intent intent = new Intent(this, AlarmReceiver.class);
        Intent intent2 = new Intent(this, AlarmReceiver.class);
        // Codes 30141 to 30147 serve Monday through Sunday, so each day's alarm can be replaced or
        // cancelled on its own; FLAG_CANCEL_CURRENT discards any existing matching PendingIntent
        // first.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 30141, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 30142, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, 30143, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(this, 30144, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent5 = PendingIntent.getBroadcast(this, 30145, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent6 = PendingIntent.getBroadcast(this, 30146, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent7 = PendingIntent.getBroadcast(this, 30147, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // These two are cancelled along with the weekday ones but are not set again anywhere in
        // this method.
        PendingIntent pendingIntent8 = PendingIntent.getBroadcast(this, 20141, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent9 = PendingIntent.getBroadcast(this, 20142, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        // Everything is cancelled first, so a day that was deselected, or a reminders switch
        // turned off, leaves no alarm behind.
        alarmManager.cancel(pendingIntent1);
        alarmManager.cancel(pendingIntent2);
        alarmManager.cancel(pendingIntent3);
        alarmManager.cancel(pendingIntent4);
        alarmManager.cancel(pendingIntent5);
        alarmManager.cancel(pendingIntent6);
        alarmManager.cancel(pendingIntent7);
        alarmManager.cancel(pendingIntent8);
        alarmManager.cancel(pendingIntent9);

        // The picked time is read the same way as in savePreferences, from the widget.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            pickerHour = timePicker.getHour();
            pickerMinute = timePicker.getMinute();
        }
        else
        {
            pickerHour = timePicker.getCurrentHour().intValue();
            pickerMinute = timePicker.getCurrentMinute().intValue();
        }

        // The current time is read once and shared by all seven day blocks below.
        Calendar gregorianCalendar = GregorianCalendar.getInstance();
        currentHour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = gregorianCalendar.get(Calendar.MINUTE);
        currentDay = gregorianCalendar.get(Calendar.DAY_OF_WEEK); //1 = Sunday, 2 = Monday...

        Log.d("workoutt", "workoutt pickerhour = " + pickerHour);
        Log.d("workoutt", "workoutt pickerminute = " + pickerMinute);
        Log.d("workoutt", "workoutt currenthour = " + currentHour);
        Log.d("workoutt", "workoutt currentday = " + currentDay);

        //REGULAR ALARM MONDAY
        if(monButton.isSelected() && remindersSwitch.isChecked())
        {


            // Starts from today at the picked hour and minute, with seconds and milliseconds
            // zeroed, then moves forward by whole days to the target weekday.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // The day offset in each block is (target - today + 7) mod 7, with DAY_OF_WEEK
            // numbers. For Monday (2) on a Sunday (1): (2 - 1 + 7) mod 7 = 1 day, that is 86400 s.
            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add one day
            }
            else if(currentDay == Calendar.MONDAY)
            {
                // Same weekday: if the picked time has already been reached, a full week is added.
                // Monday at 19:00 with 18:30 picked goes to next Monday; Monday at 18:00 fires
                // today at 18:30.
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }


            // WEEK_IN_MILLIS is 7 days, so the alarm repeats on the same weekday. RTC does not wake
            // the device; the alarm is delivered when the device next wakes.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent1);
        }

        //TUESDAY
        if(tueButton.isSelected() && remindersSwitch.isChecked())
        {
            // Calendar.getInstance gives the same default-zone calendar as the
            // GregorianCalendar.getInstance calls in the other blocks.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // Tuesday is day 3. On a Friday (6): (3 - 6 + 7) mod 7 = 4 days, or 345600 s.
            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                // Same-day rule as Monday: a picked time already reached pushes the first alarm a
                // week ahead.
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }

            // Repeats every seven days from the first time, under Tuesday's own request code.
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent2);
        }

        //WEDNESDAY
        if(wedButton.isSelected() && remindersSwitch.isChecked())
        {
            // Wednesday is day 4. On a Saturday (7): (4 - 7 + 7) mod 7 = 4 days, or 345600 s.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }

            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent3);
        }

        //THURSDAY
        if(thuButton.isSelected() && remindersSwitch.isChecked())
        {
            // Thursday is day 5. On a Sunday (1): (5 - 1 + 7) mod 7 = 4 days, or 345600 s.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }

            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent4);
        }

        //FRIDAY
        if(friButton.isSelected() && remindersSwitch.isChecked())
        {
            // Friday is day 6. On a Monday (2): (6 - 2 + 7) mod 7 = 4 days, or 345600 s.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }

            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent5);
        }

        //SATURDAY
        if(satButton.isSelected() && remindersSwitch.isChecked())
        {
            // Saturday is day 7. On a Wednesday (4): (7 - 4 + 7) mod 7 = 3 days, or 259200 s.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(currentDay == Calendar.SUNDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }


            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent6);
        }

        //SUNDAY
        if(sunButton.isSelected() && remindersSwitch.isChecked())
        {
            // Sunday is day 1. On a Thursday (5): (1 - 5 + 7) mod 7 = 3 days, or 259200 s.
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, pickerHour);
            calendar.set(Calendar.MINUTE, pickerMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            if(currentDay == Calendar.SUNDAY)
            {
                // On Sunday itself the same-day rule decides whether the first alarm is today or a
                // week later.
                if((currentHour > pickerHour) || ((currentHour == pickerHour) && (currentMinute >= pickerMinute)))
                {
                    calendar.add(Calendar.SECOND, 604800); //add a week
                }
            }
            else if(currentDay == Calendar.MONDAY)
            {
                calendar.add(Calendar.SECOND, 518400); //add 6 days
            }
            else if(currentDay == Calendar.TUESDAY)
            {
                calendar.add(Calendar.SECOND, 432000); //add 5 days
            }
            else if(currentDay == Calendar.WEDNESDAY)
            {
                calendar.add(Calendar.SECOND, 345600); //add 4 days
            }
            else if(currentDay == Calendar.THURSDAY)
            {
                calendar.add(Calendar.SECOND, 259200); //add 3 days
            }
            else if(currentDay == Calendar.FRIDAY)
            {
                calendar.add(Calendar.SECOND, 172800); //add 2 days
            }
            else if(currentDay == Calendar.SATURDAY)
            {
                calendar.add(Calendar.SECOND, 86400); //add 1 day
            }

            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), DateUtils.WEEK_IN_MILLIS, pendingIntent7);
        }
    }

    private void showInfoDialog(String title, String message)
    {
        // The OK button's listener is empty; pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void showConnectDialog(String title, String message, String positiveButtonText, String negativeButtonText)
    {
        // The positive button only closes the dialog and keeps the connection; the negative button
        // disconnects.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disconnectGoogleFit();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The only request started from this class is the Google Fit permission request. A result
        // of OK with that code shows success; any other result, including the user cancelling,
        // shows the error message.
        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == googleFitRequestCode)
            {
                showInfoDialog("Success", "Google Fit is now connected and your activity will be tracked when a workout is completed.");
            }
            else
            {
                showInfoDialog("Error", "Google Fit is not connected. Make sure you haven't revoked any necessary permissions.");
            }
        }
        else
        {
            showInfoDialog("Error", "Google Fit is not connected. Make sure you haven't revoked any necessary permissions.");
        }
    }

    @Override
    public void onClick(View v) {

        // A ToggleButton has already changed its checked state when this listener runs, so
        // setDayButtonsVisibility sees the new value.
        if(v.getId() == R.id.remindersSwitch)
        {
            setDayButtonsVisibility();
        }
        else if(v.getId() == R.id.monOutlet)
        {
            // Deselecting rebuilds the text from the day's string resource, and selecting appends
            // the check mark to the current text. The selected flag makes the two branches
            // alternate, so only one mark is ever appended. Text is shrunk again because its width
            // changed.
            if(monButton.isSelected())
            {
                monButton.setSelected(false);
                monButton.setTextColor(Color.BLACK);
                monButton.setText(R.string.Mon);
                shrinkTextToFit(monButton);
            }
            else
            {
                monButton.setSelected(true);
                monButton.setTextColor(Color.WHITE);
                monButton.append(getString(R.string.checkMark));
                shrinkTextToFit(monButton);
            }
        }
        else if(v.getId() == R.id.tueOutlet)
        {
            if(tueButton.isSelected())
            {
                tueButton.setSelected(false);
                tueButton.setTextColor(Color.BLACK);
                tueButton.setText(R.string.Tue);
                shrinkTextToFit(tueButton);
            }
            else
            {
                tueButton.setSelected(true);
                tueButton.setTextColor(Color.WHITE);
                tueButton.append(getString(R.string.checkMark));
                shrinkTextToFit(tueButton);
            }
        }
        else  if(v.getId() == R.id.wedOutlet)
        {
            if(wedButton.isSelected())
            {
                wedButton.setSelected(false);
                wedButton.setTextColor(Color.BLACK);
                wedButton.setText(R.string.Wed);
                shrinkTextToFit(wedButton);
            }
            else
            {
                wedButton.setSelected(true);
                wedButton.setTextColor(Color.WHITE);
                wedButton.append(getString(R.string.checkMark));
                shrinkTextToFit(wedButton);
            }
        }
        else  if(v.getId() == R.id.thuOutlet)
        {
            if(thuButton.isSelected())
            {
                thuButton.setSelected(false);
                thuButton.setTextColor(Color.BLACK);
                thuButton.setText(R.string.Thu);
                shrinkTextToFit(thuButton);
            }
            else
            {
                thuButton.setSelected(true);
                thuButton.setTextColor(Color.WHITE);
                thuButton.append(getString(R.string.checkMark));
                shrinkTextToFit(thuButton);
            }
        }
        else  if(v.getId() == R.id.friOutlet)
        {
            if(friButton.isSelected())
            {
                friButton.setSelected(false);
                friButton.setTextColor(Color.BLACK);
                friButton.setText(R.string.Fri);
                shrinkTextToFit(friButton);
            }
            else
            {
                friButton.setSelected(true);
                friButton.setTextColor(Color.WHITE);
                friButton.append(getString(R.string.checkMark));
                shrinkTextToFit(friButton);
            }
        }
        else  if(v.getId() == R.id.satOutlet)
        {
            if(satButton.isSelected())
            {
                satButton.setSelected(false);
                satButton.setTextColor(Color.BLACK);
                satButton.setText(R.string.Sat);
                shrinkTextToFit(satButton);
            }
            else
            {
                satButton.setSelected(true);
                satButton.setTextColor(Color.WHITE);
                satButton.append(getString(R.string.checkMark));
                shrinkTextToFit(satButton);
            }
        }
        else if(v.getId() == R.id.sunOutlet)
        {
            if(sunButton.isSelected())
            {
                sunButton.setSelected(false);
                sunButton.setTextColor(Color.BLACK);
                sunButton.setText(R.string.Sun);
                shrinkTextToFit(sunButton);
            }
            else
            {
                sunButton.setSelected(true);
                sunButton.setTextColor(Color.WHITE);
                sunButton.append(getString(R.string.checkMark));
                shrinkTextToFit(sunButton);
            }
        }
        else if(v.getId() == R.id.googleFitOutlet)
        {
            connectGoogleFit();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Applied before the views are looked up, and again on each resume.
        applyFullscreen();


        focusHandled = false;


        startSoundSwitch = findViewById(R.id.startSoundButton);
        startSoundLabel = findViewById(R.id.startSoundLabel);
        applauseSwitch = findViewById(R.id.applauseOutlet);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        soundLabel = findViewById(R.id.soundLabel);
        instructionsLabel = findViewById(R.id.instructionsLabel);
        calorieLabel = findViewById(R.id.calorieLabel);
        weightLabel = findViewById(R.id.weightLabel);
        genderLabel = findViewById(R.id.genderLabel);
        ageLabel = findViewById(R.id.ageLabel);
        remindersLabel = findViewById(R.id.remindersLabel);
        selectDayLabel = findViewById(R.id.selectDayLabel);

        soundSwitch = findViewById(R.id.switchOutlet);
        instructionsSwitch = findViewById(R.id.instructionsSwitchOutlet);
        calorieSwitch = findViewById(R.id.calorieSwitch);
        weightField = findViewById(R.id.weightField);
        weightUnitGroup = findViewById(R.id.radioGroupWeight);
        genderGroup = findViewById(R.id.radioGroupGender);
        ageField = findViewById(R.id.ageField);

        remindersSwitch = findViewById(R.id.remindersSwitch);
        // Only the reminders switch, the day buttons and the Google Fit button get this activity
        // as click listener.
        remindersSwitch.setOnClickListener(this);

        monButton = findViewById(R.id.monOutlet);
        tueButton = findViewById(R.id.tueOutlet);
        wedButton = findViewById(R.id.wedOutlet);
        thuButton = findViewById(R.id.thuOutlet);
        friButton = findViewById(R.id.friOutlet);
        satButton = findViewById(R.id.satOutlet);
        sunButton = findViewById(R.id.sunOutlet);

        monButton.setOnClickListener(this);
        tueButton.setOnClickListener(this);
        wedButton.setOnClickListener(this);
        thuButton.setOnClickListener(this);
        friButton.setOnClickListener(this);
        satButton.setOnClickListener(this);
        sunButton.setOnClickListener(this);

        timePicker = findViewById(R.id.timeSelectOutlet);

        restLabel = findViewById(R.id.restLabel);

        restRadioGroup = findViewById(R.id.radioGroupRest);

        googleFitButton = findViewById(R.id.googleFitOutlet);
        googleFitButton.setOnClickListener(this);

        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        // The Google Fit button is made visible only on non-TV devices where the fitness package
        // is found; otherwise it keeps its layout visibility, and onResume then skips the status
        // check.
        if(uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION)
        {
            if(isGoogleFitInstalled())
            {
                googleFitButton.setVisibility(View.VISIBLE);
            }
        }

        // Volume keys change the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is handled on key up and consumed, so the default handling does not close the
        // screen as well; finishSettings decides whether to close.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishSettings();
            return true;
        }
        else
        {
            return super.onKeyUp(keyCode, event);
        }
    }



    @Override
    protected void onPause()
    {
        super.onPause();

        Log.d("workoutt","workoutt Settings onPause called");

        // Because saving runs on every pause, the reminder alarms are also rebuilt each time this
        // screen leaves the foreground.
        savePreferences();
    }



    @Override
    protected void onResume()
    {
        super.onResume();

        // Applied here as well as in onCreate, so it is set again each time the screen returns.
        applyFullscreen();

        // Runs after onActivityResult when coming back from the permission flow, so the button
        // shows the new permission state.
        if(googleFitButton.getVisibility() == View.VISIBLE)
        {
            refreshGoogleFitStatus();
        }

    }



    @Override
    protected void onStart()
    {
        super.onStart();

        // Runs each time the screen becomes visible, so the widgets are reset from stored values
        // and not from their previous on-screen state.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // With no stored value, sound, instructions, reminders and calorie tracking start on, and
        // every weekday starts off.
        soundEnabled = preferences.getBoolean("soundsettingkey", true);
        instructionsEnabled = preferences.getBoolean("instructionsSettingKey", true);
        remindersEnabled = preferences.getBoolean("remindersSettingKey", true);
        monEnabled = preferences.getBoolean("monSettingKey", false);
        tueEnabled = preferences.getBoolean("tueSettingKey", false);
        wedEnabled = preferences.getBoolean("wedSettingKey", false);
        thuEnabled = preferences.getBoolean("thuSettingKey", false);
        friEnabled = preferences.getBoolean("friSettingKey", false);
        satEnabled = preferences.getBoolean("satSettingKey", false);
        sunEnabled = preferences.getBoolean("sunSettingKey", false);
        calorieEnabled = preferences.getBoolean("calorieSettingKey", true);
        weightSetting = preferences.getInt("weightSettingKey", 0);
        weightUnitPounds = preferences.getBoolean("weightUnitPoundsKey", false);
        weightUnitKilograms = preferences.getBoolean("weightUnitKilogramsKey", false);
        genderMale = preferences.getBoolean("genderMaleKey", false);
        genderFemale = preferences.getBoolean("genderFemaleKey", false);
        ageSetting = preferences.getInt("ageSettingKey", 0);
        hourSetting = preferences.getInt("hourSettingKey", -1);
        minuteSetting = preferences.getInt("minuteSettingKey", -1);

        if(soundEnabled)
        {
            soundSwitch.setChecked(true);
        }
        else
        {
            soundSwitch.setChecked(false);
        }

        if(preferences.getBoolean("startAudioSettingKey", true))
        {
            startSoundSwitch.setChecked(true);
        }
        else
        {
            startSoundSwitch.setChecked(false);
        }

        if(preferences.getBoolean("completionAudioWithApplauseKey", false))
        {
            applauseSwitch.setChecked(true);
        }
        else
        {
            applauseSwitch.setChecked(false);
        }

        if(instructionsEnabled)
        {
            instructionsSwitch.setChecked(true);
        }
        else
        {
            instructionsSwitch.setChecked(false);
        }

        // setChecked does not fire the click listener, so visibility is set directly when
        // reminders are off; when they are on, the views keep their current visibility.
        if(remindersEnabled)
        {
            remindersSwitch.setChecked(true);
        }
        else
        {
            remindersSwitch.setChecked(false);
            setDayButtonsVisibility(); //if switched turns off, hide buttons
        }

        // Builds the same text that onClick makes, resource plus check mark, so a later click's
        // removal and appending line up. Text size is not adjusted here.
        if(monEnabled)
        {
            monButton.setSelected(true);
            monButton.setTextColor(Color.WHITE);
            monButton.setText(getString(R.string.Mon) + getString(R.string.checkMark));
        }
        else
        {
            monButton.setSelected(false);
            monButton.setTextColor(Color.BLACK);
            monButton.setText(R.string.Mon);
        }

        if(tueEnabled)
        {
            tueButton.setSelected(true);
            tueButton.setTextColor(Color.WHITE);
            tueButton.setText(getString(R.string.Tue) + getString(R.string.checkMark));
        }
        else
        {
            tueButton.setSelected(false);
            tueButton.setTextColor(Color.BLACK);
            tueButton.setText(R.string.Tue);
        }

        if(wedEnabled)
        {
            wedButton.setSelected(true);
            wedButton.setTextColor(Color.WHITE);
            wedButton.setText(getString(R.string.Wed) + getString(R.string.checkMark));
        }
        else
        {
            wedButton.setSelected(false);
            wedButton.setTextColor(Color.BLACK);
            wedButton.setText(R.string.Wed);
        }

        if(thuEnabled)
        {
            thuButton.setSelected(true);
            thuButton.setTextColor(Color.WHITE);
            thuButton.setText(getString(R.string.Thu) + getString(R.string.checkMark));
        }
        else
        {
            thuButton.setSelected(false);
            thuButton.setTextColor(Color.BLACK);
            thuButton.setText(R.string.Thu);
        }

        if(friEnabled)
        {
            friButton.setSelected(true);
            friButton.setTextColor(Color.WHITE);
            friButton.setText(getString(R.string.Fri) + getString(R.string.checkMark));
        }
        else
        {
            friButton.setSelected(false);
            friButton.setTextColor(Color.BLACK);
            friButton.setText(R.string.Fri);
        }

        if(satEnabled)
        {
            satButton.setSelected(true);
            satButton.setTextColor(Color.WHITE);
            satButton.setText(getString(R.string.Sat) + getString(R.string.checkMark));
        }
        else
        {
            satButton.setSelected(false);
            satButton.setTextColor(Color.BLACK);
            satButton.setText(R.string.Sat);
        }

        if(sunEnabled)
        {
            sunButton.setSelected(true);
            sunButton.setTextColor(Color.WHITE);
            sunButton.setText(getString(R.string.Sun) + getString(R.string.checkMark));
        }
        else
        {
            sunButton.setSelected(false);
            sunButton.setTextColor(Color.BLACK);
            sunButton.setText(R.string.Sun);
        }

        // With no stored time the picker keeps its own default; a stored 0 (midnight, minute 0)
        // is restored like any other value.
        if(hourSetting >= 0)
        {
            // setCurrentHour and setCurrentMinute are used on all API levels, while saving
            // switches getters at API 23.
            timePicker.setCurrentHour(hourSetting);
        }

        if(minuteSetting >= 0)
        {
            timePicker.setCurrentMinute(minuteSetting);
        }

        if(calorieEnabled)
        {
            calorieSwitch.setChecked(true);
        }
        else
        {
            calorieSwitch.setChecked(false);
        }

        // A stored 0 means no valid weight, so the field keeps its layout text.
        if(weightSetting > 0)
        {
            weightField.setText(String.valueOf(weightSetting));
        }

        // Pounds is checked first, so it wins if both unit keys were ever stored as true.
        if(weightUnitPounds)
        {
            weightUnitGroup.check(R.id.radioButtonLb);
        }
        else if(weightUnitKilograms)
        {
            weightUnitGroup.check(R.id.radioButtonKg);
        }

        // With neither gender key true, no gender button is checked here.
        if(genderMale)
        {
            genderGroup.check(R.id.radioButtonM);
        }
        else if(genderFemale)
        {
            genderGroup.check(R.id.radioButtonF);
        }



        if(ageSetting > 0)
        {
            ageField.setText(String.valueOf(ageSetting));
        }

        // A missing key reads as 0 and checks R1; a stored value other than 0, 6 or 12 checks no
        // button here.
        if(preferences.getInt("restBetweenExercisesSettingKey",0) == 0)
        {
            restRadioGroup.check(R.id.radioButtonR1);
        }
        else if(preferences.getInt("restBetweenExercisesSettingKey",0) == 6)
        {
            restRadioGroup.check(R.id.radioButtonR2);
        }
        else if(preferences.getInt("restBetweenExercisesSettingKey",0) == 12)
        {
            restRadioGroup.check(R.id.radioButtonR3);
        }



        // Keeps the soft keyboard hidden when the window gains focus, even though the screen has
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }





    @Override
    protected void onStop()
    {
        super.onStop();

        Log.d("workoutt","workoutt Settings onStop called");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("workouttonLayout","workoutt onWindowFocusChanged called");

        // Every focus change, including coming back from a dialog, scrolls the screen back to the
        // top.
        scrollView.scrollTo(0,0);

        // By the first focus change the views have been laid out and have nonzero widths, which
        // shrinkTextToFit needs; later focus changes skip the shrinking, and text sizes changed by
        // it stay as they are.
        if(focusHandled == false)
        {
            shrinkTextToFit(soundLabel);
            shrinkTextToFit(startSoundLabel);
            shrinkTextToFit(instructionsLabel);
            shrinkTextToFit(calorieLabel);
            shrinkTextToFit(weightLabel);
            shrinkTextToFit(genderLabel);
            shrinkTextToFit(ageLabel);
            shrinkTextToFit(remindersLabel);
            shrinkTextToFit(selectDayLabel);

            shrinkTextToFit(monButton);
            shrinkTextToFit(tueButton);
            shrinkTextToFit(wedButton);
            shrinkTextToFit(thuButton);
            shrinkTextToFit(friButton);
            shrinkTextToFit(satButton);
            shrinkTextToFit(sunButton);

            shrinkTextToFit(restLabel);

        }



        // Set after the first pass, so a later focus change, for example after a dialog, does not
        // shrink the text again.
        focusHandled = true;
    }
}
