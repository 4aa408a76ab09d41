/*
 * Opens the app's SharedPreferences into static fields when constructed. putInt needs an instance
 * to have been constructed for its editor, and it writes asynchronously with apply().
 */
package app.common;

import android.content.SharedPreferences;

public final class PrefsStore {

    public static PrefsStore instance;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public PrefsStore() {
        PrefsStore.preferences = UserSettings.getInstance().app.getSharedPreferences("RDYue_SP", 0x0004);
        PrefsStore.editor = preferences.edit();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }
}
