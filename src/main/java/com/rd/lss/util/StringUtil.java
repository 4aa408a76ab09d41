/*
 * String helpers: partial decoding of percent-escaped UTF-8, and formatting of byte counts, IPv4
 * ints and millisecond durations. There is also an IPv4 format check and a SHA-1 hex digest. Each
 * method stands alone, and NetUtil uses convertIP.
 */
package com.rd.lss.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static String Utf8URLdecode(String value) {
        String results = "";

        if (value != null && 0 < value.length()) {
            // Only the escape marker is lowercased; parseInt reads upper- and lowercase hex alike.
            value = value.replace("%E", "%e");
            // Only escapes whose first byte starts with e are decoded, which are the lead bytes of
            // three-byte UTF-8 sequences. Other escapes pass through as plain text.
            int index = value.indexOf("%e");
            if (index == -1) return value;

            while (index != -1) {
                results += value.substring(0, index);
                value = value.substring(index, value.length());

                // When fewer than 9 characters remain from an "%e" escape, the result so far is
                // returned without that remainder.
                if (value == "" || value.length() < 9) return results;

                String strTemp = value.substring(0, 9);

                String strUTF8 = "";
                if (strTemp.startsWith("%e")) {
                    // strUTF8 records each '%' position plus one and ends with -1. The value
                    // "147-1" means the 9 characters hold exactly three escapes, at offsets 0, 3
                    // and 6.
                    int startPos = 0;
                    while (startPos != -1) {
                        startPos = strTemp.indexOf("%", startPos);
                        if (startPos != -1) startPos++;
                        strUTF8 += startPos;
                    }
                }

                if (strUTF8.equals("147-1") && strTemp.matches("(%[0-9a-fA-F]{2}){3}")) {
                    // Subtracting 256 and casting to byte keeps the low eight bits. So "%e4%b8%ad"
                    // yields the bytes E4 B8 AD, which are decoded below as one character.
                    int nTemp1 = Integer.parseInt(strTemp.substring(1, 3), 16) - 256;
                    int nTemp2 = Integer.parseInt(strTemp.substring(4, 6), 16) - 256;
                    int nTemp3 = Integer.parseInt(strTemp.substring(7, 9), 16) - 256;

                    byte[] b = new byte[]{(byte) nTemp1, (byte) nTemp2, (byte) nTemp3};
                    try {
                        strTemp = new String(b, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        strTemp = null;
                    }
                }

                // A group that fails the checks is copied unchanged, and scanning resumes 9
                // characters later.
                results += strTemp;
                value = value.substring(9, value.length());
                index = value.indexOf("%e");
            }
        }

        return results + value;
    }

    /**
     * 字节转换为 X.XX (\w)B|MB|GB|KB
     *
     * @param size 字节大小 <Integer>
     * @return 规范化大小 <String>
     */
    public static String convertSize(Integer size) {
        if (size == null) return "";

        // The thresholds use long literals. Because size is an int, the GB branch covers 1 GiB up
        // to Integer.MAX_VALUE.
        if (size >= 1024L * 1024 * 1024)
            return String.format("%.1f GB", (float) size / (1024L * 1024 * 1024));
        if (size >= 1024L * 1024) {
            float fSize = (float) size / (1024L * 1024);
            // Above 100 units no decimal is shown, so 1536 gives "1.5 KB" and 153600 gives "150
            // KB".
            return String.format(fSize > 100 ? "%.0f MB" : "%.1f MB", fSize);
        }
        if (size >= 1024L) {
            float fSize = (float) size / (1024L);
            return String.format(fSize > 100 ? "%.0f KB" : "%.1f KB", fSize);
        }

        return String.format("%d B", size);
    }

    public static String convertIP(int ip) {
        return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff), (ip >> 24 & 0xff));
    }

    public static String convertTime(Integer time) {
        if (time == null || time == 0) return "";

        StringBuilder sb = new StringBuilder();

        // Milliseconds are truncated to whole seconds and minutes are not capped. So 125000 gives
        // "02:05" and 3600000 gives "60:00".
        int dur = time / 1000;
        int m = dur / 60;
        int s = dur % 60;

        sb.append(m < 10 ? ("0" + m) : ("" + m));
        sb.append(":");
        sb.append(s < 10 ? ("0" + s) : ("" + s));
        return sb.toString();
    }

    public static boolean isIPAddress(String ip) {
        if (TextUtils.isEmpty(ip) || ip.length() < 7 || ip.length() > 15) {
            return false;
        }

        // The first octet must be 1–255, and no octet may have a leading zero. find() accepts a
        // match anywhere in the string, so only the 7–15 length check limits what surrounds the
        // match.
        String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pat = Pattern.compile(rexp);
        Matcher match = pat.matcher(ip);

        return match.find();
    }

    public static String stringToSHA1(String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(str.getBytes("UTF-8"));
            digest = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);
        // Each byte is masked to 0–255 and padded to two lowercase hex digits, which gives 40
        // characters for SHA-1.
        for (int b : digest) {
            b &= 0xff;
            if (b < 0x10) sb.append("0");
            sb.append(Integer.toHexString(b));
        }

        return sb.toString();

    }
}
