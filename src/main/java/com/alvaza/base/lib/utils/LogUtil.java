/*
 * Thin static wrapper over android.util.Log with one shared switch. d, i, v and w log only while
 * isdebug is true, whereas both e overloads always log. The single-argument overloads log under
 * whatever tag setTag last stored instead of a per-call tag, which is null if setTag was never
 * called.
 */
package com.alvaza.base.lib.utils;

import android.util.Log;

public final class LogUtil {
    /**
     * Static and shared by the whole process; it starts true, so logging is on until
     * enableDebug(false).
     */
    private static boolean isdebug = true;
    private static String tag;

    private LogUtil() {
    }

    /**
     * debug时输出log
     *
     * @param _Tag
     * @param _Info
     */
    public static void d(String _Tag, String _Info) {
        if (isdebug)
            Log.d(_Tag, _Info);
    }

    /**
     * 输出错误
     *
     * @param _Tag
     * @param _Info
     */
    public static void e(String _Tag, String _Info) {
        Log.e(_Tag, _Info);
    }

    /**
     * 定义是否开启debug，默认开启
     *
     * @param enable true 开启 false 关闭
     */
    public static void enableDebug(boolean enable) {
        LogUtil.isdebug = enable;
    }

    public static void i(String _Tag, String _Info) {
        if (isdebug)
            Log.i(_Tag, _Info);
    }

    public static boolean isDebug() {
        return isdebug;
    }

    public static void setTag(String tag) {
        LogUtil.tag = tag;
    }

    public static void v(String _Tag, String _Info) {
        if (isdebug)
            Log.v(_Tag, _Info);
    }

    public static void w(String _Tag, String _Info) {
        if (isdebug)
            Log.w(_Tag, _Info);
    }

    /**
     * Uses the shared tag and, like the two-argument e, ignores the debug switch.
     */
    public static void e(String s) {
        Log.e(tag, s);
    }

    public static void i(String s) {
        if (isdebug)
            Log.i(tag, s);
    }

    public static void v(String s) {
        if (isdebug)
            Log.v(tag, s);
    }

    public static void w(String s) {
        if (isdebug)
            Log.w(tag, s);
    }
}
