package com.rd.mhzm.utils;

import com.alvaza.base.http.MD5;

/**
 * The signature of a request: the MD5 of its key text, as hex digits.
 */
public final class SignUtils {
    private SignUtils() {
    }

    /** The MD5 of the text's UTF-8 bytes as 32 hex digits. */
    public static String digest(String text) {
        return MD5.getMD5(text);
    }
}
