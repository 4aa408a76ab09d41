/*
 * Stores download records in the download_list table of gemplayer.db and maps its rows to
 * DownloadTask objects. getInstance returns one shared handler, but initialize must run before any
 * other method, because it builds the helper every query uses and creates the table if it is
 * absent. Records are matched by their cloud path column, which holds the task URL: update, lookup
 * and removal by URL all compare against it. checkDatabase prunes rows whose local file has
 * vanished, and recyle closes the helper.
 */
package com.rd.mhzm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.utils.PathUtils;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDBHandler {

    /**
     * Column names. Every column is declared CHAR, so the read flag is stored as the string "true"
     * or "false".
     */
    public static final String ID = "_wid";
    public static final String TYPE = "_type";
    public static final String LOCAL_PATH = "_localpath";
    public static final String CLOUD_PATH = "_cloudpath";
    public static final String COVER_PATH = "_coverpath";
    public static final String TITLE = "_title";
    public static final String DATE = "_date";
    public static final String STATUS = "_status";
    public static final String ALL_INFO = "_info";
    public static final String ALREADY_READ = "_alreadyread";

    public static final String DOWNLOAD_LIST_TABLE_NAME = "download_list";

    private static DownloadDBHandler s_instance = null;

    private DatabaseHelper mDbHelper = null;

    /**
     * Creates the instance lazily on the first call, without locking.
     */
    public static DownloadDBHandler getInstance() {
        if (s_instance == null) {
            s_instance = new DownloadDBHandler();
        }
        return s_instance;
    }

    private DownloadDBHandler() {
    }

    public void initialize(Context context) {
        mDbHelper = new DatabaseHelper(context, PathUtils.getOriginalDBFilePath());
        // gemplayer.db is shared with the open list, whose helper may have created it: the
        // download table is made here when it is absent.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (!PathUtils.tabIsExist(db, DOWNLOAD_LIST_TABLE_NAME))
            createTable(db);
    }

    public void recyle() {
        if (mDbHelper != null)
            mDbHelper.close();
    }

    /**
     * The cloud path and the full JSON info allow 5000 characters each. The primary key is the ID
     * column, which append does not fill.
     */
    public void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + DOWNLOAD_LIST_TABLE_NAME + " ("
                + ID + " CHAR(100) PRIMARY KEY,"
                + TYPE + " CHAR(100),"
                + LOCAL_PATH + " CHAR(300),"
                + CLOUD_PATH + " CHAR(5000),"
                + COVER_PATH + " CHAR(300),"
                + TITLE + " CHAR(100),"
                + ALREADY_READ + " CHAR(100),"
                + STATUS + " CHAR(100)," + DATE
                + " CHAR(100)," + ALL_INFO
                + " CHAR(5000) "
                + ")";
        db.execSQL(sql);
    }

    /**
     * Finds the row whose cloud path equals the record's URL and rewrites its local path, status,
     * title and read flag; type, cover and JSON info are left alone. Returns true only if at least
     * one row changed; an SQL error is caught and reported as false.
     */
    public boolean updateInfo(DownloadTask record) {
        boolean bRet = false;
        String key = record.getUrl();
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(LOCAL_PATH, record.getLocalPath());
        cv.put(STATUS, record.getStatus());
        cv.put(TITLE, record.getFileName());

        cv.put(ALREADY_READ, (record.isAlreadyRead() == true ? "true" : "false"));

        try {
            long changeCount = db.update(DOWNLOAD_LIST_TABLE_NAME, cv, CLOUD_PATH + "=?", new String[]{key});
            bRet = changeCount > 0;
        } catch (SQLException e) {
        }

        return bRet;
    }

    /**
     * Reads every cloud path and compares each one in Java, stopping at the first match, so the
     * cost grows with the size of the table. strUrl must not be null.
     */
    public boolean queryHas(String strUrl) {
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        Cursor c = null;
        boolean bHas = false;
        c = db.query(DOWNLOAD_LIST_TABLE_NAME, new String[]{CLOUD_PATH},
                null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String url = c.getString(0);
                if (strUrl.equals(url)) {
                    bHas = true;
                    break;
                }
            }
            c.close();
        }

        return bHas;
    }

    /**
     * Uses the same full scan as queryHas. The first row whose URL matches decides the result,
     * which is true only for the exact string "true"; an unknown URL gives false.
     */
    public boolean isAlreadyRead(String strUrl) {
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        Cursor c = null;
        boolean bReadyRead = false;
        c = db.query(DOWNLOAD_LIST_TABLE_NAME, new String[]{CLOUD_PATH, ALREADY_READ},
                null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                String url = c.getString(0);
                if (strUrl.equals(url)) {
                    if (c.getString(1).equals("true"))
                        bReadyRead = true;
                    else
                        bReadyRead = false;
                    break;
                }
            }
            c.close();
        }
        return bReadyRead;
    }

    /**
     * Inserts a new row; date and cover path are not set. insertOrThrow raises an error on a
     * constraint failure, which is caught here, so a failed insert returns false instead of
     * throwing.
     */
    public boolean append(DownloadTask record) {
        boolean bRet = false;
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues(7);
        cv.put(TYPE, record.getCommonkaniKey());
        cv.put(LOCAL_PATH, record.getLocalPath());
        cv.put(CLOUD_PATH, record.getUrl());
        cv.put(TITLE, record.getFileName());

        cv.put(ALREADY_READ, (record.isAlreadyRead() == true ? "true" : "false"));

        cv.put(STATUS, record.getStatus());
        cv.put(ALL_INFO, record.getJson());
        try {
            bRet = db.insertOrThrow(DOWNLOAD_LIST_TABLE_NAME, null, cv) != -1;
        } catch (SQLException e) {
        }

        return bRet;
    }


    /**
     * Returns null only when the query gives no cursor; otherwise it returns a list, which is
     * empty for an empty table.
     */
    public List<DownloadTask> getDownloadList() {
        SQLiteDatabase db = this.mDbHelper.getReadableDatabase();
        Cursor c = null;
        c = db.query(DOWNLOAD_LIST_TABLE_NAME, new String[]{ID,
                        TYPE, LOCAL_PATH, CLOUD_PATH, COVER_PATH, TITLE, ALREADY_READ, STATUS, DATE, ALL_INFO},
                null, null, null, null, null);
        List<DownloadTask> infoArray = null;
        if (c != null) {
            infoArray = new ArrayList<DownloadTask>();
            while (c.moveToNext()) {
                DownloadTask item = new DownloadTask();
                // Columns are read by their position in the projection: 2 is the local path, 3 the
                // URL, 5 the title, 6 the read flag, 7 the status and 9 the info. ID, type, cover
                // and date are fetched but not set on the task.
                item.setLocalPath(c.getString(2));
                item.setUrl(c.getString(3));
                item.setFileName(c.getString(5));
                item.setAlreadyRead(c.getString(6).equals("true"));
                item.setStatus(c.getString(7));
                item.setJson(c.getString(9));
                // Each row is inserted at the front, so the list is the reverse of cursor order:
                // rows A, B, C come back as C, B, A.
                infoArray.add(0, item);
            }
            c.close();
        }
        return infoArray;
    }

    /**
     * Deletes every row whose cloud path matches; the number of deleted rows is not returned.
     */
    public void removeByURL(String url) {
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        int affectedRows = db.delete(DOWNLOAD_LIST_TABLE_NAME, CLOUD_PATH + " = ?", new String[]{url});
    }

    /**
     * Deletes every row sharing this local path, not just one.
     */
    public void removeByLocalpath(String localPath) {
        SQLiteDatabase db = this.mDbHelper.getWritableDatabase();
        int affectedRows = db.delete(DOWNLOAD_LIST_TABLE_NAME, LOCAL_PATH + " = ?", new String[]{localPath});
    }


    /**
     * Drops rows whose local file no longer exists. Rows with an empty or null local path are
     * skipped and kept.
     */
    public void checkDatabase() {

        List<DownloadTask> list = new ArrayList<DownloadTask>();
        list = getDownloadList();
        for (int i = 0; i < list.size(); i++) {
            DownloadTask downloadInfo = list.get(i);
            if (!TextUtils.isEmpty(downloadInfo.getLocalPath())){
                File file = new File(downloadInfo.getLocalPath());
                if (!file.exists()) {
                    removeByLocalpath(downloadInfo.getLocalPath());
                }
            }
        }
    }
}
