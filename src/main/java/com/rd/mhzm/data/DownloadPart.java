package com.rd.mhzm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

    // PLACEHOLDER (h11c): add/getAll/remove/getLocalPath are written by the DiscoveryFragment work;
    // these stand here only so ShowMoreActivity compiles in this branch, to be dropped at merge.
    public synchronized void add(PluginInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(LOCAL_PATH, info.getLocalPath());
        cv.put(CLOUD_PATH, info.getCloudPath());
        cv.put(TITLE, info.getTitle());
        cv.put(ALL_INFO, info.getAllInfo());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized java.util.List<PluginInfo> getAll() {
        java.util.List<PluginInfo> list = new java.util.ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{LOCAL_PATH, CLOUD_PATH, TITLE, ALL_INFO},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                PluginInfo p = new PluginInfo();
                p.setLocalPath(c.getString(0));
                p.setCloudPath(c.getString(1));
                p.setTitle(c.getString(2));
                p.setAllInfo(c.getString(3));
                list.add(p);
            }
        }
        return list;
    }

    public synchronized void remove(PluginInfo info) {
        helper.getWritableDatabase().delete(TABLE, LOCAL_PATH + "=?", new String[]{info.getLocalPath()});
    }

    public synchronized String getLocalPath(String cloudPath) {
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{LOCAL_PATH}, CLOUD_PATH + "=?",
                new String[]{cloudPath}, null, null, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** Stores allInfo for the plugin at localPath; false when no plugin lies there. */
    public synchronized boolean updateAllInfo(String localPath, String allInfo) {
        ContentValues cv = new ContentValues();
        cv.put(ALL_INFO, allInfo);
        return helper.getWritableDatabase().update(TABLE, cv, LOCAL_PATH + "=?", new String[]{localPath}) > 0;
    }
}
