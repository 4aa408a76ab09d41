/*
 * Detects a display notch by asking several device-specific sources in turn and returns true if
 * any of them reports one. The hidden classes and methods are reached by reflection through the
 * context's class loader. When they are absent, the failure is logged and counts as no notch. The
 * sources are one system property, one utility method, one package manager feature and one
 * feature-flag query.
 */
package com.alvaza.base.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    public static final int VIVO_FILLET = 0x00000008;
    public static final int VIVO_NOTCH = 0x00000020;

    /**
     * Reads an integer system property by reflection, but only when the manufacturer equals a
     * fixed string exactly. Elsewhere, or when reflection fails, it returns 0, which is also the
     * default passed to the property getter.
     */
    public static int getInt(String key, Activity context) {
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                params[1] = new Integer(0);
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                LogUtil.i(TAG, "isXiaomi: ClassNotFoundException:" + e);
            } catch (NoSuchMethodException e) {
                LogUtil.i(TAG, "isXiaomi:NoSuchMethodException:" + e);
            } catch (IllegalAccessException e) {
                LogUtil.i(TAG, "isXiaomi:IllegalAccessException:" + e);
            } catch (IllegalArgumentException e) {
                LogUtil.i(TAG, "isXiaomi:IllegalArgumentException:" + e);
            } catch (InvocationTargetException e) {
                LogUtil.i(TAG, "isXiaomi:InvocationTargetException:" + e);
            }
        }
        return result;
    }

    public static boolean isXiaomi() {
        // The comparison with Build.MANUFACTURER is exact and case-sensitive.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }

    public static boolean hasNotchScreen(Activity context) {
        // The checks run left to right and stop at the first true one. The property check counts
        // only the value 1.
        return getInt("ro.miui.notch", context) == 1 || hasNotchAtHuawei(context) || hasNotchAtOPPO(context) || hasNotchAtVivo(context);
    }

    //华为刘海屏判断
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.i(TAG, "hasNotchAtHuawei:ClassNotFoundException " + e);
        } catch (NoSuchMethodException e) {
            LogUtil.i(TAG, "hasNotchAtHuawei:NoSuchMethodException " + e);
        } catch (Exception e) {
            LogUtil.i(TAG, "hasNotchAtHuawei:Exception " + e);
        } finally {
            // A return inside finally yields ret on every path and also discards any Throwable the
            // catches above let through. ret stays false on failure.
            return ret;
        }
    }

    /**
     * 判断OPPO是否是刘海屏
     *
     * @param context 上下文
     * @return 是否是刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Returns false when the package manager does not declare this system feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断vivo是否是刘海屏
     *
     * @param context 上下文
     * @return 是否是刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method getInt = FtFeature.getMethod("isFeatureSupport", int.class);
            // The VIVO_NOTCH flag selects the queried feature, and the boxed result is unboxed to
            // boolean.
            ret = (boolean) getInt.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            LogUtil.i(TAG, "hasNotchAtVivo:ClassNotFoundException:" + e);
        } catch (NoSuchMethodException e) {
            LogUtil.i(TAG, "hasNotchAtVivo:NoSuchMethodException:" + e);
        } catch (Exception e) {
            LogUtil.i(TAG, "hasNotchAtVivo:Exception:" + e);
        } finally {
            return ret;
        }
    }

}
