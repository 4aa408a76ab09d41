/*
 * Holds per-user settings: an id, night mode, dynamic cover, address-book discovery and a language
 * code from the LANGUAGE_ constants. The no-argument constructor keeps the field initializers,
 * while DEFAULT passes other values, so the two starting states differ.
 */
package com.rd.mhzm.model;

public class UserConfig {
	/**
	 * DEFAULT turns on dynamicCover and allowFindMeByAddressBook as well as nightMode, with an
	 * empty id and LANGUAGE_SYSTEM; it is one shared instance with public setters, so changing it
	 * affects every holder of the reference.
	 */
	public static final UserConfig DEFAULT = new UserConfig("", true, true,
			true, 0);
	private String id = "";
	private boolean nightMode = true;
	private boolean dynamicCover = false;
	private boolean allowFindMeByAddressBook = false;
	/**
	 * Expected to be one of the LANGUAGE_ codes below, but setLanguage accepts any int.
	 */
	private int language = 0;
	public static final int LANGUAGE_SYSTEM = 0;
	public static final int LANGUAGE_CHINESE = 1;
	public static final int LANGUAGE_ENGLISH = 2;

	public String getId() {
		return id;
	}

	public int getLanguage() {
		return language;
	}

	public boolean isAllowFindMeByAddressBook() {
		return allowFindMeByAddressBook;
	}

	public boolean isDynamicCover() {
		return dynamicCover;
	}

	public boolean isNightMode() {
		return nightMode;
	}

	public void setAllowFindMeByAddressBook(final boolean allowFindMeByAddressBook) {
		this.allowFindMeByAddressBook = allowFindMeByAddressBook;
	}

	public void setDynamicCover(final boolean dynamicCover) {
		this.dynamicCover = dynamicCover;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLanguage(final int language) {
		this.language = language;
	}

	public void setNightMode(final boolean nightMode) {
		this.nightMode = nightMode;
	}

	public UserConfig(String id, boolean nightMode,
			boolean dynamicCover, boolean allowFindMeByAddressBook, int language) {
		super();
		this.id = id;
		this.nightMode = nightMode;
		this.dynamicCover = dynamicCover;
		this.allowFindMeByAddressBook = allowFindMeByAddressBook;
		this.language = language;
	}

	public UserConfig() {
		super();
	}

}
