package com.pelbetor.dailyarmworkoutfree;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

/**
 * Backs up the app's default SharedPreferences file through the Android backup service.
 */
public class zMyBackupAgent extends BackupAgentHelper {
	/**
	 * Static and reassigned on every onCreate; it is only used in the line that creates the
	 * helper.
	 */
	static String backupPrefsName;
	@Override
    public void onCreate() {
		// name of the default SharedPreferences file
		backupPrefsName = getBaseContext().getPackageName() + "_preferences";
        
        // The name must match the default preferences file, "<package>_preferences", or nothing
        // would be backed up.
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this,
        		backupPrefsName);	
        // Add that helper to the overall backup
        addHelper("myprefs", helper);
    }
}
