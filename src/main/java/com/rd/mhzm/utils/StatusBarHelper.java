package com.rd.mhzm.utils;

import android.app.Activity;

public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Paints the activity's status bar in color (an ARGB value). */
    public static void setColor(Activity activity, int color) {
        StatusBarUtil.setColorNoTranslucent(activity, color);
    }
}
