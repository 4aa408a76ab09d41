package com.rd.mhzm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dalvenor.gemplayer.R;
import com.synerel.base.LanguageActivity;

/**
 * Base of the player's screens.
 */
public abstract class BaseActivity extends LanguageActivity {
    /** Log tag of the screen (the same as TAG). */
    public String logTag = TAG;

    /**
     * Opens this app's page in Google Play, or in the browser where Play is absent.
     */
    public void gotoGooglePlay() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ignored) {
                onToast(R.string.goto_setting_google);
            }
        }
    }
}
