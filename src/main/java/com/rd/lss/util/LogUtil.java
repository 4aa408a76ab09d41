/*
 * Passes calls through to android.util.Log only when the static minimum level allows them, with a
 * static default tag for the one-argument overloads.
 */
package com.rd.lss.util;

import android.util.Log;

/**
 * Level-filtered wrapper around android.util.Log.
 */
public class LogUtil {

	private static String tag = null;
	private static int level;
	public static final int NOTHING = 6;
	public static final int ERROR = 5;
	public static final int WARN = 4;
	public static final int INFO = 3;
	public static final int DEBUG = 2;
	public static final int VERBOSE = 1;

	static
	{
		// Starting at VERBOSE lets every message through until setLevel raises the threshold;
		// NOTHING (6) is above ERROR (5), so it silences all output.
		level = VERBOSE;
	}

	public static void d(String tag, String msg) {
 	    // Appending "" turns a null msg into the text "null" before it reaches Log.
 	    if (level <= DEBUG) Log.d(tag, msg + "");
	}
	public static void e(String tag, String msg) {
		if (level <= ERROR) Log.e(tag, msg + "");
	}
	public static void i(String tag, String msg) {
 	    if (level <= INFO) Log.i(tag, msg + "");
	}
	public static void setLevel(int level) {
		LogUtil.level = level;
	}
	public static void setTag(String tag) {
		LogUtil.tag = tag;
	}
	public static void v(String tag, String msg) {
		if (level <= VERBOSE) Log.v(tag, msg + "");
	}
	public static void w(String tag, String msg) {
		if (level <= WARN) Log.w(tag, msg + "");
	}

	/**
	 * Uses the static tag, which stays null until setTag is called.
	 */
	public static void d(String message) {
		d(tag, message);
	}
	public static void e(String message) {
		e(tag, message);
	}
	public static void i(String message) {
		i(tag, message);
	}
	public static void v(String message) {
		v(tag, message);
	}
	public static void w(String message) {
		w(tag, message);
	}

}
