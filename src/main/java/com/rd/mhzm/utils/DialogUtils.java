package com.rd.mhzm.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Small message helpers of the web views: a toast and an alert dialog, of which the last one made
 * is kept so that it can be dismissed from anywhere.
 */
public final class DialogUtils {
    private static Dialog lastDialog;

    private DialogUtils() {
    }

    /** Shows title and message as a toast; duration is Toast.LENGTH_SHORT or LENGTH_LONG. */
    public static void showMessage(Context context, String title, String message, int duration) {
        String text = TextUtils.isEmpty(title) ? message : title + "\n" + message;
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Builds (does not show) an alert with a positive and an optional negative button. A null
     * button text leaves that button out.
     */
    public static Dialog createAlertDialog(Context context, String title, String message,
                                           String positive, DialogInterface.OnClickListener positiveListener,
                                           String negative, DialogInterface.OnClickListener negativeListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.setCancelable(cancelable);
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        lastDialog = builder.create();
        return lastDialog;
    }

    /** Dismisses the last dialog made here, if it is still shown. */
    public static void dismissDialog() {
        Dialog dialog = lastDialog;
        lastDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Shows the string resId as a toast; a duration above 2000 ms is a long toast. kind is unused. */
    public static void showToast(Context context, int kind, int resId, int durationMs) {
        Toast.makeText(context, resId, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
