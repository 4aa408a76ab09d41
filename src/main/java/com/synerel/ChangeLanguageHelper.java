/*
 * Stores the chosen language code in private SharedPreferences and maps it to a Locale.
 * attachBaseContext builds a new context carrying that locale for each screen. changeAppLanguage
 * saves the choice, updates the cached code and rewrites the locale of both the application's and
 * the given context's resources. getCurrentLanguage reports 0 until init or changeAppLanguage has
 * set it.
 */
package com.synerel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The app's language: 0 follows the system, 1 is Chinese, 2 is English (the order of
 * R.array.language). The choice is stored, and every context the app runs in is wrapped with it.
 */
public class ChangeLanguageHelper {
    private static final String PREFS = "language_config";
    private static final String KEY = "app_language";
    private static int currentLanguage = 0;

    public static void init(Context context) {
        currentLanguage = getAppLanguage(context);
    }

    public static int getCurrentLanguage() {
        return currentLanguage;
    }

    public static int getAppLanguage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
    }

    /**
     * Stores the choice and applies it to the context and to the application's resources.
     */
    public static void changeAppLanguage(Context context, int language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY, language);
        // commit writes synchronously and returns only once the value is stored.
        editor.commit();
        currentLanguage = language;
        // Both the application's resources and the context's own are updated, since they can be
        // separate Resources objects.
        updateResources(context.getApplicationContext().getResources(), language);
        updateResources(context.getResources(), language);
    }

    public static Context attachBaseContext(Context base, int language) {
        // The configuration is copied, so base keeps its own resources; only the returned context
        // carries the locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        Locale locale = toLocale(language);
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return base.createConfigurationContext(config);
    }

    private static void updateResources(Resources resources, int language) {
        Configuration config = resources.getConfiguration();
        Locale locale = toLocale(language);
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale toLocale(int language) {
        switch (language) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.ENGLISH;
            default:
                // Code 0 or any unknown code uses the first locale of the system configuration,
                // not of the app's possibly changed resources.
                return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
    }
}
