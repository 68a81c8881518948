package com.calvano.hinducalendar.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class MyBackupAgent extends BackupAgentHelper {
    // A key to uniquely identify the set of backup data
    static final String PREFS_BACKUP_KEY = "prefs";

    // Allocate a helper and add it to the backup agent
    @Override
    public void onCreate() {
      // Backs up both the "HinduCalendar" and "dorrotec_prefs" shared preference files under one
      // key.
      SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(this,
              "HinduCalendar", "dorrotec_prefs");
      addHelper(PREFS_BACKUP_KEY, prefs);
      
      // FileBackupHelper paths are relative to the files directory, so this reaches the events
      // database in the sibling databases directory.
      FileBackupHelper myfiles = new FileBackupHelper(this, "../databases/events.db");
      addHelper("myfiles", myfiles);
    }
}
