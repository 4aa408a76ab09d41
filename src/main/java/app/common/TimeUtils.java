/*
 * Formats media durations as clock text and instants as dates.
 */
package app.common;

import java.util.Formatter;
import java.util.Locale;

public final class TimeUtils {
	/**
	 * One builder and formatter serve every call, so formatDuration must not run on two threads at
	 * once.
	 */
	public static final StringBuilder builder = new StringBuilder();

	public static final Formatter formatter = new Formatter(
			builder, Locale.getDefault());

	/**
	 * Drops sub-second milliseconds and shows hours only when they are non-zero. For example,
	 * 3,723,000 gives "01:02:03" and -65,000 gives "-01:05".
	 */
	public static String formatDuration(long time) {
		boolean negative = time < 0;
		int totalSeconds = (int) (( negative ? -time : time) / 1000L);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The formatter appends to this builder, so it is emptied before each use.
		builder.setLength(0);
		try {
			if (hours > 0) {
				return formatter.format("%s%02d:%02d:%02d", (negative ? "-" : ""), hours, minutes, seconds).toString();
			} else {
				return formatter.format("%s%02d:%02d", (negative ? "-" : ""), minutes, seconds).toString();
			}
		} catch (Exception ex) {
			return "";
		}
	}

	/** A moment as local date "yyyy-MM-dd", with " HH:mm:ss" when withTime. */
	public static String formatTime(long millis, boolean withTime) {
		String pattern = withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new java.text.SimpleDateFormat(pattern, Locale.US).format(new java.util.Date(millis));
	}
}
