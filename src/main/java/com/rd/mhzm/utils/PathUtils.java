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

    /** The older screens' root folder (the app's external files folder). */
    public static String getRdRootPath() {
        return DeviceStorage.externalFilesDir;
    }

    private static String subDir(String name) {
        File dir = new File(getRdRootPath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Cache folder of the older screens (rdRoot/cache), made if missing. */
    public static String getCachePath() {
        return subDir("cache");
    }

    /** Every cache directory that "clear cache" wipes; add new cache locations here. */
    public static String[] getCachePaths() {
        return new String[]{getCachePath(), getTempPath(), getImagePath(), getWebCachePath(), PluginPaths.cachePath};
    }

    /** Temporary files of the older screens (rdRoot/tmp), made if missing. */
    public static String getTempPath() {
        return subDir("tmp");
    }

    /** Image cache folder (rdRoot/image), made if missing. */
    public static String getImagePath() {
        return subDir("image");
    }

    /** Web page cache folder (rdRoot/webcache), made if missing. */
    public static String getWebCachePath() {
        return subDir("webcache");
    }

    /** Folder of downloaded app updates (rdRoot/update), made if missing. */
    public static String getRdTempPath() {
        return subDir("update");
    }

    /** Folder of the installed .kanx plugins (rdRoot/plugin), made if missing. */
    public static String getPluginDir() {
        return subDir("plugin");
    }

    /** A file name+"."+extension in the update folder. */
    public static String buildFileName(String name, String extension) {
        return buildPath(getRdTempPath(), name + "." + extension);
    }

    /** dir and name joined by one separator. */
    public static String buildPath(String dir, String name) {
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /** The last part of a path or url ("" for null), without a query. */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies the file into dir (made if missing) under its own name; false when that fails. */
    public static boolean copyToDir(String srcPath, String dir) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File destDir = new File(dir);
        destDir.mkdirs();
        File dest = new File(destDir, src.getName());
        if (dest.getAbsolutePath().equals(src.getAbsolutePath())) {
            return true;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(src);
             java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            dest.delete();
            return false;
        }
    }
}
