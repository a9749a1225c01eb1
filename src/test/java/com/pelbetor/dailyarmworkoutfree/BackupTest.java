/*
 * Checks the backup agent's helper setup by reading its private fields, and counts the dataChanged
 * calls an activity stop makes through the shadow BackupManager.
 */
package com.pelbetor.dailyarmworkoutfree;

import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Backup of the default preferences, asked for whenever an activity stops. */
@RunWith(AppTestRunner.class)
public class BackupTest extends AppTestSupport {
    @Test
    public void agentBacksUpTheDefaultPreferencesFile() {
        // setupBackupAgent runs the agent's onCreate, which registers its helpers.
        zMyBackupAgent agent = Robolectric.setupBackupAgent(zMyBackupAgent.class);
        Object dispatcher = ReflectionHelpers.getField(agent, "mDispatcher");
        Map<String, Object> helpers = ReflectionHelpers.getField(dispatcher, "mHelpers");
        assertEquals(1, helpers.size());
        // The one helper is stored under the key "myprefs", and its only file group is the default
        // preferences name.
        SharedPreferencesBackupHelper helper = (SharedPreferencesBackupHelper) helpers.get("myprefs");
        String[] files = ReflectionHelpers.getField(helper, "mPrefGroups");
        assertArrayEquals(new String[] {PreferenceManager.getDefaultSharedPreferencesName(agent)}, files);
    }

    @Test
    public void activityStopAsksForBackup() {
        BackupManager manager = new BackupManager(AApplication.getInstance());
        // The count is read first, because other activities in the process may already have asked
        // for a backup.
        int before = shadowOf(manager).getDataChangedCount();
        SettingsTest.open();
        // Opening Settings alone does not request a backup.
        assertEquals(before, shadowOf(manager).getDataChangedCount());
        SettingsTest.leaveAndReturn();
        // One stop gives exactly one request.
        assertEquals(before + 1, shadowOf(manager).getDataChangedCount());
    }
}
