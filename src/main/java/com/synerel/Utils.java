package com.synerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import res.WebViewStrings;

public final class Utils {

    /** The Play Store app, which serves the billing service. */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private Utils() {
    }

    /**
     * Checks that the Google Play Store is installed and enabled. When it is not, a dialog telling
     * the user so is shown and returned; null means Google Play is there.
     */
    public static Dialog isSupportGooglePlay(Activity activity) {
        boolean available;
        try {
            available = activity.getPackageManager()
                    .getApplicationInfo(PLAY_STORE_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            available = false;
        }
        if (available) {
            return null;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(WebViewStrings.goto_setting_google)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
