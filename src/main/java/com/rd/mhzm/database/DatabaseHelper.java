/*
 * Opens gemplayer.db at a given path through ExternalSQLiteOpenHelper at schema version 1.
 * Creation and upgrade both delegate creation of the open_list table to the OpenListDao helper.
 */
package com.rd.mhzm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rd.mhzm.utils.PathUtils;

public class DatabaseHelper extends ExternalSQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, "gemplayer.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Checks first, so that an open_list table already present in the file is not created a
        // second time.
        if (!PathUtils.tabIsExist(db, "open_list"))
            app.db.OpenListDao.getInstance().helper.onCreate(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases below version 2 get open_list created, then addInfo applied.
        if (oldVersion < 2) {
            app.db.OpenListDao.getInstance().helper.onCreate(db);
            addInfo(db);
        }
    }


    private void addInfo(SQLiteDatabase db) {
    }

    private void addDataPath(SQLiteDatabase db) {
    }

}
