/*
 * Static SharedPreferences slot that stays null until some code assigns it.
 */
package app.usb;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public static SharedPreferences prefs;
}
