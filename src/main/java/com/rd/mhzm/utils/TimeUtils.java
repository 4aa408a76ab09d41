package com.rd.mhzm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** A moment as local date "yyyy-MM-dd", with " HH:mm:ss" when withTime. */
    public static String formatTime(long millis, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
