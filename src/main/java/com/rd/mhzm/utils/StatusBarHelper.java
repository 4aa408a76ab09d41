package com.rd.mhzm.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Paints the activity's status bar in color (an ARGB value). */
    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
