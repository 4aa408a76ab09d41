/*
 * Stores two product ID lists, one for one-time purchases and one for subscriptions, as
 * separator-joined strings in a private SharedPreferences file. initContext must run first,
 * because every other method reads the static preferences field it sets.
 */
package com.synerel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppConfiguration {

	/**
	 * Stays null until initContext runs.
	 */
	private static SharedPreferences mSharedPreferences;
	private static final String INAPP_LIST_KEY = "db_inApp_list";
	private static final String SUB_LIST_KEY = "db_sub_list";
	private static final String SPLIT_LINE = "V11B";

	/**
	 * Must be called before any other method of this class.
	 */
	public static void initContext(Context context) {
		mSharedPreferences = context.getSharedPreferences("vip_data", Context.MODE_PRIVATE);
	}

	private static String getData(String key, String defaultvalue) {
		return mSharedPreferences.getString(key, defaultvalue);
	}

	public static List<String> getInAppList() {
		return str2List(getData(INAPP_LIST_KEY, ""));
	}

	public static List<String> getSubList() {
		return str2List(getData(SUB_LIST_KEY, ""));
	}

	/**
	 * Example: ["a","b"] becomes "aV11Bb", and a null or empty list gives "".
	 */
	private synchronized static String list2Str(List<String> list) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			String item = list.get(i);
			sb.append(item);
			if (i != size - 1) {
				sb.append(SPLIT_LINE);
			}
		}
		return sb.toString();
	}

	private synchronized static List<String> str2List(String s) {
		List<String> list = new ArrayList<>();
		if (TextUtils.isEmpty(s)) {
			return list;
		}
		// split takes a regular expression, and the separator has no special characters, so it
		// matches literally: "aV11Bb" gives [a, b]. A stored string without the separator becomes
		// a single item.
		if (s.contains(SPLIT_LINE)) {
			String[] strings = s.split(SPLIT_LINE);
			if(strings != null) {
				final int size = strings.length;
				for (int i = 0; i < size; i++) {
					list.add(strings[i]);
				}
			}
		} else {
			list.add(s);
		}
		return list;
	}

	public static void updateInAppList(List<String> list) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(INAPP_LIST_KEY, list2Str(list));
		// apply commits to memory at once and writes to disk in the background.
		editor.apply();
	}

	public static void updateSubList(List<String> list) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(SUB_LIST_KEY, list2Str(list));
		editor.apply();
	}

}
