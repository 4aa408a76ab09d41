package com.synerel.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Routes of the billing module: the host app registers its VIP screen at start, and
 * navigation(activity, 302) opens it.
 */
public class RoutePath {
    public static final int VIP = 302;
    private static Class<?> vipActivity;

    public static void init(Class<?> vipActivityClass) {
        vipActivity = vipActivityClass;
    }

    public static void navigation(Activity activity, int code) {
        if (code == VIP && vipActivity != null) {
            activity.startActivityForResult(new Intent(activity, vipActivity), code);
        }
    }
}
