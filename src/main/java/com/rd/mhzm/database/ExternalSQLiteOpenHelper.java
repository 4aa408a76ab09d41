package com.rd.mhzm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/** A SQLiteOpenHelper whose database file lies in a folder of the caller's choice (made if missing). */
public abstract class ExternalSQLiteOpenHelper extends SQLiteOpenHelper {

    public ExternalSQLiteOpenHelper(Context context, String dir, String name,
                                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, mkdirs(dir, name), factory, version);
    }

    private static String mkdirs(String dir, String name) {
        new File(dir).mkdirs();
        return new File(dir, name).getAbsolutePath();
    }
}
