package com.rd.mhzm.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rd.mhzm.database.DatabaseHelper;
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
}
