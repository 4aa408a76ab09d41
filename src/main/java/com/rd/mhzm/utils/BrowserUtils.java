package com.rd.mhzm.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rd.mhzm.ShowMoreActivity;

/**
 * Opens addresses outside the app.
 */
public final class BrowserUtils {
    private BrowserUtils() {
    }

    /** Hands url to the system's browser; nothing happens when no app can show it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a kani page (a .kanx plugin's address) in the app's own page screen, ShowMoreActivity,
     * with the page's common kani password, its user agent and the status bar color resource.
     */
    public static void openUrl(Context context, String url, String password, String userAgent, int colorRes) {
        Intent intent = new Intent(context, ShowMoreActivity.class);
        intent.putExtra("personal_uid", url);
        intent.putExtra("common_key", password);
        intent.putExtra("sz_user_agent", userAgent);
        intent.putExtra("statusbar_color_id", colorRes);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
