/*
 * Holds a single TextView as this list item's root view, and getRoot returns that field as the
 * ViewBinding root.
 */
package com.dalvenor.gemplayer.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlertListviewDialogItemBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

}
