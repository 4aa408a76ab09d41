package com.rd.mhzm.utils;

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
}
