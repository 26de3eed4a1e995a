/*
 * Wraps a SQLiteOpenHelper. Each instance must call open before any query or insert and close when
 * it is done, because database stays null until open. Hidden and locked apps come back as
 * "activity##package" key sets. Home rows are keyed by a unique icon number: adding a row replaces
 * whatever holds that number, and updating rewrites that row only.
 */
package com.alvaria.hitech.revolutionlauncher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaria.hitech.revolutionlauncher.apps.AppInfo;
import com.alvaria.hitech.revolutionlauncher.utils.AppConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's SQLite store: recently launched apps, hidden apps, locked apps, the apps
 * placed in the home screen slots and the notes.
 */
public class AppDatabase {
    public static final String DATABASE_NAME = "revolution_launcher.db";
    /**
     * Raising this value runs onUpgrade on existing databases. A fresh install runs onCreate,
     * which already creates every table.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_RECENT = "recent";
    public static final String TABLE_HIDDEN = "hidden";
    public static final String TABLE_LOCKED = "locked";
    public static final String TABLE_HOME = "home";
    public static final String TABLE_NOTES = "notes";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_ACTIVITY_NAME = "activity_name";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_ICON_NUMBER = "icon_number";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";

    /**
     * Shared by onCreate and onUpgrade, so new and upgraded databases get the same notes schema.
     */
    private static final String CREATE_NOTES = "CREATE TABLE " + TABLE_NOTES + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT)";

    private final DatabaseHelper helper;
    /**
     * Null until open is called. Every data method uses it without a check.
     */
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        // The first call creates the database, or upgrades it when the stored version is lower.
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper, which closes the database; open can be called again to reopen it.
        helper.close();
    }

    public void addRecentApp(Context context, String appName, String packageName, String activityName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, appName);
        values.put(COLUMN_PACKAGE_NAME, packageName);
        values.put(COLUMN_ACTIVITY_NAME, activityName);
        // Time is stored in epoch milliseconds.
        values.put(COLUMN_TIME, System.currentTimeMillis());
        database.insert(TABLE_RECENT, null, values);
    }

    public HashSet<String> getHiddenApps() {
        return readComponentKeys(TABLE_HIDDEN);
    }

    public HashSet<String> getLockedApps() {
        return readComponentKeys(TABLE_LOCKED);
    }

    public void updateHomeIcon(Context context, int iconNum, String appName, String packageName, String activityName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_APP_NAME, appName);
        values.put(COLUMN_PACKAGE_NAME, packageName);
        values.put(COLUMN_ACTIVITY_NAME, activityName);
        // Only changes an existing row with this icon number. If there is none, nothing is
        // written; addHomeIcon inserts in that case.
        database.update(TABLE_HOME, values, COLUMN_ICON_NUMBER + " = ?",
                new String[]{String.valueOf(iconNum)});
    }

    /**
     * The home rows ordered by icon number. Only the names and the icon number are set; the icon
     * drawable is left for the caller to load.
     */
    public List<AppInfo> getAll(Context context) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        Cursor cursor = database.query(TABLE_HOME,
                new String[]{COLUMN_ICON_NUMBER, COLUMN_APP_NAME, COLUMN_PACKAGE_NAME, COLUMN_ACTIVITY_NAME},
                null, null, null, null, COLUMN_ICON_NUMBER + " ASC");
        try {
            while (cursor.moveToNext()) {
                AppInfo appInfo = new AppInfo();
                // Column indexes follow the projection order: icon number, name, package,
                // activity.
                appInfo.setIconNumber(cursor.getInt(0));
                appInfo.setLabel(cursor.getString(1));
                appInfo.setPackageName(cursor.getString(2));
                appInfo.setActivityName(cursor.getString(3));
                apps.add(appInfo);
            }
        } finally {
            cursor.close();
        }
        return apps;
    }

    /**
     * Each icon number holds one app, so adding to a taken number replaces the app there.
     */
    public void addHomeIcon(Context context, int iconNum, String appName, String packageName, String activityName) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ICON_NUMBER, iconNum);
        values.put(COLUMN_APP_NAME, appName);
        values.put(COLUMN_PACKAGE_NAME, packageName);
        values.put(COLUMN_ACTIVITY_NAME, activityName);
        // With the UNIQUE icon_number column, REPLACE deletes the old row for that number and
        // inserts a new one with a new _id.
        database.insertWithOnConflict(TABLE_HOME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Puts the app into the hidden or locked table, or takes it out.
     */
    public void setListed(String table, AppInfo app, boolean listed) {
        // Deleting first means listing the same app twice still leaves one row, and listed=false
        // simply removes it.
        database.delete(table, COLUMN_PACKAGE_NAME + " = ? AND " + COLUMN_ACTIVITY_NAME + " = ?",
                new String[]{app.getPackageName(), app.getActivityName()});
        if (listed) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_APP_NAME, app.getLabel());
            values.put(COLUMN_PACKAGE_NAME, app.getPackageName());
            values.put(COLUMN_ACTIVITY_NAME, app.getActivityName());
            database.insert(table, null, values);
        }
    }

    public void addNote(String title, String description) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_DESCRIPTION, description);
        database.insert(TABLE_NOTES, null, values);
    }

    /**
     * The saved notes, newest first.
     */
    public List<AppConstants.Note> getNotes() {
        List<AppConstants.Note> notes = new ArrayList<AppConstants.Note>();
        Cursor cursor = database.query(TABLE_NOTES, new String[]{COLUMN_TITLE, COLUMN_DESCRIPTION},
                null, null, null, null, COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                notes.add(new AppConstants.Note(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return notes;
    }

    private HashSet<String> readComponentKeys(String table) {
        HashSet<String> keys = new HashSet<String>();
        Cursor cursor = database.query(table,
                new String[]{COLUMN_ACTIVITY_NAME, COLUMN_PACKAGE_NAME},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Activity comes first, e.g. "a.Main##a". Callers must build keys in the same
                // order to match.
                keys.add(cursor.getString(0) + "##" + cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return keys;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_RECENT + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_APP_NAME + " TEXT, "
                    + COLUMN_PACKAGE_NAME + " TEXT, "
                    + COLUMN_ACTIVITY_NAME + " TEXT, "
                    + COLUMN_TIME + " INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_HIDDEN + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_APP_NAME + " TEXT, "
                    + COLUMN_PACKAGE_NAME + " TEXT, "
                    + COLUMN_ACTIVITY_NAME + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_LOCKED + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_APP_NAME + " TEXT, "
                    + COLUMN_PACKAGE_NAME + " TEXT, "
                    + COLUMN_ACTIVITY_NAME + " TEXT)");
            // The UNIQUE constraint on icon_number is what makes addHomeIcon replace an existing
            // slot.
            db.execSQL("CREATE TABLE " + TABLE_HOME + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_ICON_NUMBER + " INTEGER NOT NULL UNIQUE, "
                    + COLUMN_APP_NAME + " TEXT, "
                    + COLUMN_PACKAGE_NAME + " TEXT, "
                    + COLUMN_ACTIVITY_NAME + " TEXT)");
            db.execSQL(CREATE_NOTES);
        }

        /**
         * Version 2 added the notes table.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version-1 database lacks the notes table. Creating it again on a later
            // upgrade would fail, because the table would already exist.
            if (oldVersion < 2) {
                db.execSQL(CREATE_NOTES);
            }
        }
    }
}
