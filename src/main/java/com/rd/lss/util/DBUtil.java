/*
 * Null-tolerant helpers for moving boxed values between ContentValues and Cursor columns.
 */
package com.rd.lss.util;

import android.content.ContentValues;
import android.database.Cursor;

public class DBUtil {
    public static void putStr(ContentValues values, final String column, final String value) {
        // A null value leaves the column out of the ContentValues instead of storing SQL NULL.
        if (value == null) return;
        values.put(column, value);
    }

    public static void putInt(ContentValues values, final String column, final Integer value) {
        if (value == null) return;
        values.put(column, value);
    }

    public static Integer getInt(final Cursor cursor, final String column) {
        if (cursor == null) return null;

        int id = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for an unknown column, and that becomes a null result rather
        // than an exception.
        if (id == -1) return null;

        return cursor.getInt(id);
    }

    public static String getStr(final Cursor cursor, final String column) {
        if (cursor == null) return null;

        int id = cursor.getColumnIndex(column);
        if (id == -1) return null;

        return cursor.getString(id);
    }
}
