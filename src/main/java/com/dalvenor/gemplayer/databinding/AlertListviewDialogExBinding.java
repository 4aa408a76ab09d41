/*
 * Holds a LinearLayout as a dialog layout's root view, and getRoot returns that field to satisfy
 * ViewBinding.
 */
package com.dalvenor.gemplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlertListviewDialogExBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
