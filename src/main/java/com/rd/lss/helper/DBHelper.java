/*
 * Opens the lite_share.db database once per process and exposes it through the static db field
 * that the DAO queries. onCreate builds the file_info table the first time the database file is
 * created. init ignores every call after the first, so its context and database stay fixed.
 */
package com.rd.lss.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rd.lss.dao.SharedFileDao;

public class DBHelper extends SQLiteOpenHelper {
    public static final String CREATE_TABLE = "create table ";
    public static final String T_S = " (";
    public static final String PK = " integer primary key autoincrement, ";
    public static final String TXT_M = " text, ";
    public static final String INT_M = " integer, ";
    public static final String INT_E = " integer)";
    public static final String DB_NAME = "lite_share.db";
    public static final int DB_VER = 1;

    public static DBHelper instance = null;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new DBHelper(context, DB_NAME, null, DB_VER);
            // getWritableDatabase runs onCreate here if the file does not yet exist.
            db = instance.getWritableDatabase();
        }
    }

    public static SQLiteDatabase db;

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SharedFileDao.CREATE_VIDEO_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
