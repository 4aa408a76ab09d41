/*
 * Sets status bar translucency, colour and icon tone on the window of an Activity.
 * setImmersiveStatusBar lays content under a transparent status bar. For a light bar it also
 * darkens the icons through setStatusBarFontIconDark, which uses a type constant to choose between
 * the stock system-UI flags and vendor reflection for MIUI and Flyme windows. setActionBar instead
 * toggles the translucent-status window flag and hands the colour to SystemBarTintManager. Methods
 * taking a Context cast it to Activity, so they need an Activity.
 */
package com.alvaza.base.lib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏字体颜色及沉浸式设置
 */
public class StatusBarUtil {
    /**
     * These constants only select a branch in setStatusBarFontIconDark; they are never passed to
     * the system.
     */
    private static final int TYPE_MIUI = 0;
    private static final int TYPE_FLYME = 1;
    private static final int TYPE_M = 3;

    /**
     * The context must be an Activity: both this method and setTranslucentStatus cast it.
     */
    public static void setActionBar(Context context, int color) {
        setTranslucentStatus(context, true);
        SystemBarTintManager tintManager = new SystemBarTintManager((Activity) context);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(color);//通知栏所需颜色
    }

    private static void setCommonUI(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set. Flags set earlier on the decor view,
        // such as LAYOUT_STABLE from setTranslucentStatus(Activity), are dropped, leaving only
        // light-status-bar and layout-fullscreen.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private static void setFlymeUI(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // If either field is absent, getDeclaredField throws and the catch leaves the window
            // unchanged.
            Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field windowField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            windowField.setAccessible(true);
            // The flag bit is a static field read with a null receiver, while meizuFlags is read
            // from the attributes of this window.
            int bit = field.getInt(null);
            int value = windowField.getInt(lp);
            // Only that bit is set or cleared, and the other bits are kept: value 0b100 with bit
            // 0b001 becomes 0b101 when dark and stays 0b100 otherwise.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            windowField.setInt(lp, value);
            // The edited LayoutParams take effect only once they are passed back to setAttributes.
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImmersiveStatusBar(Activity activity, boolean isLightStatusBar) {
        // Transparency is applied first; when isLightStatusBar is false, the icons are left as
        // they were.
        setTranslucentStatus(activity);
        if (isLightStatusBar)
            setStatusBarFontIconDark(activity, TYPE_M);
    }

    private static void setMiuiUI(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<? extends Window> clazz = activity.getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the receiver argument is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                // The flag is passed as the second argument in both calls; only the first differs,
                // the flag itself for dark and 0 otherwise.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusColor);
    }

    private static void setStatusBarFontIconDark(Activity activity, int type) {
        switch (type) {
            case TYPE_MIUI:
                setMiuiUI(activity, true);
                break;
            case TYPE_FLYME:
                setFlymeUI(activity, true);
                break;
            case TYPE_M:
                setCommonUI(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles only FLAG_TRANSLUCENT_STATUS in the window attributes, leaving other flags alone,
     * then reapplies the attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Context activity, boolean on) {
        Window win = ((Activity) activity).getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @SuppressLint("NewApi")
    private static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

    }

}
