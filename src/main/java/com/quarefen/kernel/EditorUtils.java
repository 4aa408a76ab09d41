/*
 * Builds and parses paths of the form path|suffix. getSmartUriPath appends the string a_2.c
 * returns for a non-absolute path, and parseSmartPath cuts that suffix off again to produce a Uri.
 */
package com.quarefen.kernel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.internal.util.a_2;

import java.io.File;

public class EditorUtils {
    public static String getSmartUriPath(Context context, String path) {
        if (TextUtils.isEmpty(path)){
            return path;
        }
        // Only paths that are not absolute and contain no | are extended, so a path already
        // carrying a suffix is returned unchanged; if a_2.c yields an empty string, nothing is
        // appended.
        if (!path.startsWith(File.separator) && !path.contains("|")) {
            String name = a_2.c(context, path);
            if (!TextUtils.isEmpty(name)) {
                String v = path + "|" + name;
                return v;
            }
        }
        return path;
    }

    public static Uri parseSmartPath(String path) {
        if (path == null || path.startsWith(File.separator) || path.startsWith("asset://")){
            return null;
        }
        // Splits at the last |; pos > 0 ignores a | at index 0, so a path with none, or only a
        // leading one, is parsed whole.
        int pos = path.lastIndexOf("|");
        if (pos > 0){
            return Uri.parse(path.substring(0, pos));
        } else {
            return Uri.parse(path);
        }
    }
}
