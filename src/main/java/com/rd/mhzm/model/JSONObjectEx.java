/*
 * Builds a JSONObject after dropping any text before the first '{' or '['.
 */
package com.rd.mhzm.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectEx extends JSONObject {

    public JSONObjectEx(String json) throws JSONException {
        super(checkJsonStringStart(json));
    }

    /**
     * 移除json字串无效起始部分内容.
     */
    public static String checkJsonStringStart(String json) {

        if (TextUtils.isEmpty(json)) {
            return json;
        }

        // With "ab{\"k\":1}" the scan stops at 2, leaving "{\"k\":1}". If neither bracket appears,
        // start reaches the length and the result is "", which the JSONObject constructor rejects.
        // Null or empty input is returned as given.
        int start = 0;
        while (start < json.length()) {
            char ch = json.charAt(start);
            if (ch == '{' || ch == '[') {
                break;
            } else {
                start++;
            }
        }

        if (start > 0) {
            json = json.substring(start);
        }

        return json;
    }

}
