package com.synerel.utils;

/**
 * The billing module's log calls; the same API as, and delegating to,
 * {@link com.alvaza.base.lib.utils.LogUtil}, so one debug switch governs both.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String info) {
        com.alvaza.base.lib.utils.LogUtil.d(tag, info);
    }

    public static void e(String tag, String info) {
        com.alvaza.base.lib.utils.LogUtil.e(tag, info);
    }

    public static void i(String tag, String info) {
        com.alvaza.base.lib.utils.LogUtil.i(tag, info);
    }

    public static void v(String tag, String info) {
        com.alvaza.base.lib.utils.LogUtil.v(tag, info);
    }

    public static void w(String tag, String info) {
        com.alvaza.base.lib.utils.LogUtil.w(tag, info);
    }

    public static void enableDebug(boolean enable) {
        com.alvaza.base.lib.utils.LogUtil.enableDebug(enable);
    }

    public static boolean isDebug() {
        return com.alvaza.base.lib.utils.LogUtil.isDebug();
    }
}
