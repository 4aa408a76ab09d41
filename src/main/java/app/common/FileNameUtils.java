/*
 * Converts dp to pixels and cuts a file name out of a Unix-style or Windows-style path.
 */
package app.common;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Deal with the various filename cases of the string.
 * 主要处理字符串的各种文件名情况.
 */
public final class FileNameUtils {

    /**
     * Uses the system display metrics and truncates; for example, 10 dp at density 2.75 gives
     * 27.5, which returns 27.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Returns "" unless the path contains both a '/' and a '.'. Example: '/a/b.txt' gives 'b.txt',
     * or 'b' without the extension. For '/a.b/c' the dot lies before the slash, so the name 'c' is
     * kept whole.
     */
    public static String getFileNameFromUnixPath(String path, boolean extension) {
        int lastIndex;
        lastIndex = path.lastIndexOf("/");
        int extensionIndex = path.lastIndexOf(".");
        if (lastIndex != -1 && extensionIndex != -1) {
            if (extension) {
                return path.substring(lastIndex + 1);
            } else {
                return path.substring(lastIndex + 1, extensionIndex > lastIndex ? extensionIndex : path.length());
            }
        }
        return "";
    }

    /**
     * Same rules as the Unix version, with a backslash as the separator.
     */
    public static String getFileNameFromWindowsPath(String path, boolean extension) {
        int lastIndex;
        lastIndex = path.lastIndexOf("\\");
        int extensionIndex = path.lastIndexOf(".");
        if (lastIndex != -1 && extensionIndex != -1) {
            if (extension) {
                return path.substring(lastIndex + 1);
            } else {
                return path.substring(lastIndex + 1, extensionIndex > lastIndex ? extensionIndex : path.length());
            }
        }
        return "";
    }

}
