/*
 * Hashes text with MD5 through the JDK MessageDigest and formats the 16 digest bytes as hex, two
 * digits per byte.
 */
package com.alvaza.base.http;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public final class MD5 {
    private MD5() {
    }

    /** The MD5 of the text's UTF-8 bytes; "" for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking each nibble with 0xf drops the sign of negative bytes, and forDigit
                // gives lower-case letters; byte 0x0a becomes "0a", so leading zeros are kept.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
