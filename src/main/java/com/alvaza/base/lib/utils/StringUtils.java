/*
 * Static helpers for phone, password and email checks, text length limits and a request signature.
 * calculateWeiboLength is the shared measure: AuthorFormat and its fixed-limit wrappers (9, 12 and
 * 20) use it to decide when to cut a string and append "...".
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaza.base.http.MD5;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    /**
     * isEmail applies this with matches(), so the whole string must fit the pattern.
     */
    private static final Pattern emailer = Pattern.compile(
            "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private StringUtils() {
        super();
    }

    public static String AuthorFormat(String oldAuthor) {
        return AuthorFormat(oldAuthor, 12);
    }

    public static String AuthorLocal(String oldAuthor) {
        return AuthorFormat(oldAuthor, 9);
    }

    /**
     * True for null or empty text and for text made only of whitespace.
     */
    public static boolean IsEmpty(TextView vTextView) {
        return TextUtils.isEmpty(vTextView.getText())
                || "".equals(vTextView.getText().toString()
                .trim());
    }

    public static boolean IsPhone(String phone) {
        // A 1 followed by exactly ten digits, eleven in all; the anchors make find behave like a
        // full match.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.find();
    }

    public static boolean IsPwd(String pwd) {
        int wdsize = pwd.length();
        // Accepts lengths 6 to 20 inclusive.
        return (wdsize < 21 && wdsize > 5);
    }

    public static String ToString(TextView vTextView) {
        return vTextView.getText().toString().trim();
    }

    /**
     * Characters 1 to 126 weigh half, all others weigh one, and the sum is rounded. "abc" gives
     * 1.5, rounded to 2, and "ab中" gives 0.5 + 0.5 + 1 = 2.
     */
    public static int calculateWeiboLength(String c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return (int) Math.round(len);
    }


    public static String getPhone(Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String phone = phoneMgr.getLine1Number();
        if (phone == null) {
            return "";
        }

        int length = phone.length();
        // Keeps the last 11 characters, so "+8613812345678" becomes "13812345678"; shorter numbers
        // are returned as they are.
        if (length > 11)
            phone = phone.substring(length - 11, length);

        return phone;
    }

    public static String getPwd(EditText vTextView) {
        return vTextView.getText().toString();
    }

    public static String getSign(String s) {
        // Three chained MD5.getMD5 calls, each with a fixed string added before or after its
        // input, and each result lower-cased.
        String ret = MD5.getMD5("c6" + s).toLowerCase();
        String sign = MD5.getMD5(ret + "3d").toLowerCase();
        sign = MD5.getMD5("f9" + sign).toLowerCase();
        return sign;
    }

    public static boolean isEmail(String str) {
        if (str == null || str.trim().length() == 0)
            return false;
        return emailer.matcher(str).matches();
    }

    public static boolean isNumeric(String input) {
        // The star allows zero digits, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(input).matches();
    }

    public static String jiaMIPhone(String phone) {
        if (IsPhone(phone)) {
            // Masks the middle four digits, so "13812345678" becomes "138****5678"; strings that
            // fail IsPhone come back unchanged.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    public static String summaryFormat(String oldSummary) {
        return AuthorFormat(oldSummary, 20);
    }

    public static String AuthorFormat(String oldAuthor, int i) {
        // The limit is on weighted length, but the cut is by character count. With i = 12, a
        // 28-letter ASCII string weighs 14, so it becomes its first 9 characters plus "...". No
        // character weighs more than one, so a weight above i means more than i characters and the
        // substring stays in range.
        if (calculateWeiboLength(oldAuthor) > i) {
            oldAuthor = oldAuthor.substring(0, i - 3) + "...";
        }
        return oldAuthor;
    }
}
