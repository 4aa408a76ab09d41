/*
 * Builds the friend-code endpoint by joining the root address, the ver_1.0/ segment and
 * friend_code/. OS holds "2" and VERSION a separate page address.
 */
package com.rd.mhzm.web;

public class URLConstants {
    private static final String ROOT_URL = "https://service.example/";
    private static final String API = ROOT_URL + "ver_1.0/";

    public static final String FRIEND_CODE = API + "friend_code/";

    public static final String OS = "2";
    public static final String VERSION = "http://downloads.example/webtools/android/gem-player.html";
}
