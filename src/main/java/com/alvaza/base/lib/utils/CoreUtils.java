/*
 * Static helpers that read device and app state from Android services: the active network sorted
 * into the NETWORK_ constants, display density for dp-to-pixel conversion, SDK level checks, the
 * Android ID and the package's version name. A missing service, id or name gives NETWORK_NONE or
 * an empty string.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Device helpers: network state, display metrics and dp conversion.
 */
public final class CoreUtils {
    /** No network. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private CoreUtils() {
    }

    /**
     * The connected network: NETWORK_NONE (0) when there is none, else its kind.
     */
    @SuppressWarnings("deprecation")
    public static int checkNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and a network that exists but is not connected both count as
        // no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    public static DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPixel(float dp) {
        // Uses the system's metrics, not the context's, and truncates without rounding, so 3dp at
        // density 1.5 gives 4 here but 5 from dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics());
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** This device's id (Settings.Secure.ANDROID_ID), "" when it cannot be read. */
    public static String getDeviceInfo(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's versionName from its package info, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
