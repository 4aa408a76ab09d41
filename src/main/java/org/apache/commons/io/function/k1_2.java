package org.apache.commons.io.function;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Static helpers (obfuscated name).
 */
public final class k1_2 {
    private k1_2() {
    }

    /** The first (preferred) locale of the list; the default locale when the list is empty. */
    public static Locale d(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
