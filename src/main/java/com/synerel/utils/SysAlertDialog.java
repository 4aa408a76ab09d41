package com.synerel.utils;

import android.content.DialogInterface;

/**
 * Helpers for the app's alert dialogs.
 */
public final class SysAlertDialog {
    private SysAlertDialog() {
    }

    /** Hands a dialog button click on to listener, when there is one. */
    public static void forwardClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
