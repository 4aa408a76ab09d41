package com.rd.mhzm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.rd.mhzm.database.DatabaseHelper;
import com.rd.mhzm.model.PluginInfo;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;

/**
 * The installed .kanx plugins, table plugin_list of gemplayer.db: local path, cloud path, title
 * and "all info" (the time the plugin was last opened).
 */
public class DownloadPart {
    public static final String TABLE = "plugin_list";
    public static final String LOCAL_PATH = "_localpath";
    public static final String CLOUD_PATH = "_cloudpath";
    public static final String TITLE = "_title";
    public static final String ALL_INFO = "_info";

    private static DownloadPart instance;
    private final DatabaseHelper helper;

    public static synchronized DownloadPart getInstance() {
        if (instance == null) {
            instance = new DownloadPart();
        }
        return instance;
    }

    private DownloadPart() {
        helper = new DatabaseHelper(UserTokenKeeper.getInstance().getContext(), PathUtils.getOriginalDBFilePath());
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!PathUtils.tabIsExist(db, TABLE)) {
            db.execSQL("CREATE TABLE " + TABLE + " (" + LOCAL_PATH + " CHAR(300) PRIMARY KEY,"
                    + CLOUD_PATH + " CHAR(5000)," + TITLE + " CHAR(100)," + ALL_INFO + " CHAR(5000))");
        }
    }

    /** Stores allInfo for the plugin at localPath; false when no plugin lies there. */
    public synchronized boolean updateAllInfo(String localPath, String allInfo) {
        ContentValues cv = new ContentValues();
        cv.put(ALL_INFO, allInfo);
        return helper.getWritableDatabase().update(TABLE, cv, LOCAL_PATH + "=?", new String[]{localPath}) > 0;
    }

    /** Stores an installed plugin (a row per local path; a plugin at the same path is replaced). */
    public synchronized boolean add(PluginInfo plugin) {
        ContentValues cv = new ContentValues();
        cv.put(LOCAL_PATH, plugin.getLocalPath());
        cv.put(CLOUD_PATH, plugin.getCloudPath());
        cv.put(TITLE, plugin.getTitle());
        cv.put(ALL_INFO, plugin.getAllInfo());
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, cv,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** All installed plugins, in the order they were installed. */
    public synchronized List<PluginInfo> getAll() {
        List<PluginInfo> plugins = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE,
                new String[]{LOCAL_PATH, CLOUD_PATH, TITLE, ALL_INFO}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                PluginInfo plugin = new PluginInfo();
                plugin.setLocalPath(c.getString(0));
                plugin.setCloudPath(c.getString(1));
                plugin.setTitle(c.getString(2));
                plugin.setAllInfo(c.getString(3));
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /** Removes the plugin's row (the file is the caller's). */
    public synchronized boolean remove(PluginInfo plugin) {
        return helper.getWritableDatabase().delete(TABLE, LOCAL_PATH + "=?",
                new String[]{plugin.getLocalPath()}) > 0;
    }

    /**
     * Where the plugin downloaded from cloudPath lies, or "" when none from there is installed
     * (no row, or its file is gone).
     */
    public synchronized String getLocalPath(String cloudPath) {
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{LOCAL_PATH},
                CLOUD_PATH + "=?", new String[]{cloudPath == null ? "" : cloudPath}, null, null, "rowid DESC")) {
            while (c.moveToNext()) {
                String localPath = c.getString(0);
                if (localPath != null && new File(localPath).isFile()) {
                    return localPath;
                }
            }
        }
        return "";
    }
}
