/*
 * Holds a LinearLayout as this progress dialog's root view, and getRoot returns that field as the
 * ViewBinding root.
 */
package com.dalvenor.gemplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RdProgressDialogBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
