package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Durations as mm:ss or hh:mm:ss, and times as dates. */
public final class DurationFormat {
    private DurationFormat() {
    }

    /** A point in time (ms since 1970) as "yyyy-MM-dd HH:mm". */
    public static String format(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    /** A duration in ms; withHours forces the hour part, roundUp rounds partial seconds up. */
    public static String format(int ms, boolean withHours, boolean roundUp) {
        long s = roundUp ? (ms + 999L) / 1000 : ms / 1000L;
        long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        if (h > 0 || withHours) return String.format(Locale.US, "%02d:%02d:%02d", h, m, sec);
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }

    public static String formatDuration(long ms) {
        return format((int) Math.min(Integer.MAX_VALUE, ms), false, false);
    }
}
