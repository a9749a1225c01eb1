/*
 * Drives the Settings screen through SettingsTest.open and leaveAndReturn, choosing reminder days
 * and a time. It then reads what the app scheduled from Robolectric's shadow AlarmManager and what
 * it posted to the shadow NotificationManager. Saving happens on the pause inside leaveAndReturn,
 * so every alarm check follows that call. assertNextWeekdays is the shared check: it maps each
 * alarm's request code to a weekday and confirms the repeat interval and the picked hour and
 * minute. It also confirms the trigger is the next occurrence, within one week of now.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminder days and time in Settings, their weekly alarms, and the notification they post. */
@RunWith(AppTestRunner.class)
public class RemindersTest extends AppTestSupport {
    /**
     * Monday to Sunday in order; clicking all of them selects every day at once.
     */
    private static final int[] DAY_BUTTONS = {R.id.monOutlet, R.id.tueOutlet, R.id.wedOutlet, R.id.thuOutlet,
            R.id.friOutlet, R.id.satOutlet, R.id.sunOutlet};
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604800000, the expected repeat interval.
     */
    private static final long WEEK = 604800000L;

    /**
     * Read afresh on every call, so it reflects the alarms present after the latest save rather
     * than an earlier list.
     */
    private static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) AApplication.getInstance().getSystemService(AlarmManager.class);
        return shadowOf(manager).getScheduledAlarms();
    }

    /**
     * Only the local hour and minute of the instant reach the picker; seconds and the date are
     * dropped, which is why the alarm checks compare just those two fields.
     */
    private static void pickTime(Settings_Activity a, long at) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        TimePicker picker = a.findViewById(R.id.timeSelectOutlet);
        picker.setHour(c.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(c.get(Calendar.MINUTE));
    }

    /** Each alarm repeats weekly at the picked time on its day's next occurrence after now. */
    private static void assertNextWeekdays(int count, long picked, long before, long after) {
        // Broken into local calendar fields so each alarm can be compared on weekday, hour and
        // minute rather than on raw millis.
        Calendar pick = Calendar.getInstance();
        pick.setTimeInMillis(picked);
        assertEquals(count, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            int code = shadowOf(alarm.operation).getRequestCode();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(AlarmManager.RTC, alarm.type);
            assertEquals(WEEK, alarm.interval);
            // Request codes run from 30141 upward, one per day: 30141 gives (0 + 1) % 7 + 1 = 2,
            // Calendar.MONDAY, and 30147 gives (6 + 1) % 7 + 1 = 1, Calendar.SUNDAY, matching the
            // order of DAY_BUTTONS.
            assertEquals("code " + code, (code - 30141 + 1) % 7 + 1, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(pick.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
            assertEquals(pick.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
            // The trigger falls on a whole minute, with no seconds or milliseconds left over.
            assertEquals(0, alarm.triggerAtTime % 60000);
            // Since the trigger is a whole minute, being above the start of the current minute
            // means at least the next minute: an alarm at the minute already under way counts as
            // passed.
            assertTrue(code + " " + at.getTime(), alarm.triggerAtTime > before - before % 60000);
            // At most one week past the minute of the end time, so the alarm is the nearest
            // occurrence, not a later one.
            assertTrue(code + " " + at.getTime(), alarm.triggerAtTime <= after - after % 60000 + WEEK);
        }
    }

    @Test
    public void pickedDayGetsWeeklyAlarmThatPostsTheReminder() throws Exception {
        Settings_Activity a = SettingsTest.open();
        a.findViewById(R.id.monOutlet).performClick();
        long before = System.currentTimeMillis();
        pickTime(a, before + 3600000);
        SettingsTest.leaveAndReturn();
        assertNextWeekdays(1, before + 3600000, before, System.currentTimeMillis());

        // Firing the alarm's PendingIntent and then idling the main looper lets the work it
        // triggers post the notification before the count is read.
        alarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = AApplication.getInstance().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("armFreeReminderID", n.getChannelId());
        assertEquals(a.getString(R.string.arm_free_app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(a.getString(R.string.Armreminderalertbody), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Auto-cancel removes the notification once it is tapped; the content intent checked next
        // opens Home_Activity.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertTrue(shadowOf(n.contentIntent).isActivity());
        assertEquals(Home_Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dayButtonsToggleWithCheckMark() {
        Settings_Activity a = SettingsTest.open();
        Button tue = a.findViewById(R.id.tueOutlet);
        String mark = a.getString(R.string.Tue) + a.getString(R.string.checkMark);
        // One tap selects the day: it gains the check mark after its label and switches to white
        // text.
        tue.performClick();
        assertTrue(tue.isSelected());
        assertEquals(mark, tue.getText().toString());
        assertEquals(Color.WHITE, tue.getCurrentTextColor());
        // The selection survives the save and reload, and a second tap restores the plain label
        // and black text.
        SettingsTest.leaveAndReturn();
        assertTrue(tue.isSelected());
        assertEquals(mark, tue.getText().toString());
        tue.performClick();
        assertFalse(tue.isSelected());
        assertEquals(a.getString(R.string.Tue), tue.getText().toString());
        assertEquals(Color.BLACK, tue.getCurrentTextColor());
    }

    @Test
    public void everySelectedDayGetsItsNextWeekdayTodayOnlyIfTheTimeIsAhead() {
        Settings_Activity a = SettingsTest.open();
        for (int id : DAY_BUTTONS) {
            a.findViewById(id).performClick();
        }
        // Two minutes ahead, today's weekday must fire later today; two minutes behind, it must
        // move a week on. The second pass must still count seven alarms, so the first pass's
        // alarms are replaced, not added to.
        for (long shift : new long[] {120000, -120000}) {
            long before = System.currentTimeMillis();
            pickTime(a, before + shift);
            SettingsTest.leaveAndReturn();
            assertNextWeekdays(7, before + shift, before, System.currentTimeMillis());
        }
    }

    @Test
    public void midnightReminderTimeComesBackAndStaysMidnight() {
        // Seeds Monday at 00:00 directly in preferences; the reads below use -1 as default, so a
        // key dropped on save would fail rather than pass as zero.
        prefs.edit().putBoolean("monSettingKey", true).putInt("hourSettingKey", 0).putInt("minuteSettingKey", 0).commit();
        Settings_Activity a = SettingsTest.open();
        TimePicker picker = a.findViewById(R.id.timeSelectOutlet);
        assertEquals(0, picker.getHour());
        assertEquals(0, picker.getMinute());
        SettingsTest.leaveAndReturn();
        assertEquals(0, prefs.getInt("hourSettingKey", -1));
        assertEquals(0, prefs.getInt("minuteSettingKey", -1));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).triggerAtTime);
        // Hour × 60 + minute is zero only for 00:00, checking both fields at once.
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
    }

    @Test
    public void noAlarmsWhenRemindersAreOff() {
        Settings_Activity a = SettingsTest.open();
        a.findViewById(R.id.wedOutlet).performClick();
        SettingsTest.leaveAndReturn();
        assertEquals(1, alarms().size());
        // Turning reminders off hides the day buttons and the time picker; after the save no alarm
        // remains and the stored flag is false, checked against a default of true.
        a.findViewById(R.id.remindersSwitch).performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.wedOutlet).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.timeSelectOutlet).getVisibility());
        SettingsTest.leaveAndReturn();
        assertEquals(0, alarms().size());
        assertFalse(prefs.getBoolean("remindersSettingKey", true));
    }
}
