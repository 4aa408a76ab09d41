package com.rd.mhzm.utils;

import java.io.File;

import app.common.DeviceStorage;

/**
 * Folders of the .kanx plugins' own data. cachePath (the plugins' cache, which the settings page's
 * "clear cache" empties) lies under the app's external files folder, so it is read after the
 * Application set DeviceStorage up.
 */
public final class PluginPaths {
    public static final String cachePath = new File(DeviceStorage.externalFilesDir, "plugin_cache").getAbsolutePath();

    private PluginPaths() {
    }
}
