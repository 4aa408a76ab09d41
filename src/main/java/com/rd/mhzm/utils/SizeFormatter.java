/*
 * Turns a byte count into a short display string with two decimals in 1024-based units, capped at
 * TB.
 */
package com.rd.mhzm.utils;

import java.util.Locale;

public final class SizeFormatter {
    private SizeFormatter() {
    }

    /** A byte count for display: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Example: 1536 bytes is divided once, giving 1.5 and unit 0, so it prints "1.50KB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
