package com.rd.mhzm.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.common.DeviceStorage;

/**
 * Folders of the older screens, kept under the current app's DeviceStorage folders.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** Folder for images handed to other apps (tempDir/share/), made if missing; ends with "/". */
    public static String getShareDir() {
        File dir = new File(DeviceStorage.tempDir, "share");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Folder of the app's database gemplayer.db (DeviceStorage.databasesDir). */
    public static String getOriginalDBFilePath() {
        return DeviceStorage.databasesDir;
    }

    /** Whether db has a table of that name. */
    public static boolean tabIsExist(SQLiteDatabase db, String tableName) {
        try (Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                new String[]{tableName})) {
            return c.moveToNext() && c.getInt(0) > 0;
        }
    }

    /** Folder of finished downloads (appDir/download), made if missing; no trailing separator. */
    public static String getDownloadDir() {
        File dir = new File(DeviceStorage.appDir, "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Folder of the installed .kanx plugins (appDir/plugin), made if missing; no trailing separator. */
    public static String getPluginDir() {
        File dir = new File(DeviceStorage.appDir, "plugin");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Extension of a path or url without the dot ("" when none), e.g. "a/b.kanx" gives "kanx". */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Makes the folder (and its parents) if missing. */
    public static void checkPath(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Deletes a folder with everything in it. */
    public static void deleteDirectory(String path) {
        DeviceStorage.deleteRecursively(path);
    }

    /** Deletes one file; false when it was not there or could not be deleted. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
