package org.apache.commons.io.function;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Static helpers.
 */
public final class LocaleLists {
    private LocaleLists() {
    }

    /** The first (preferred) locale of the list; the default locale when the list is empty. */
    public static Locale firstOrDefault(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
