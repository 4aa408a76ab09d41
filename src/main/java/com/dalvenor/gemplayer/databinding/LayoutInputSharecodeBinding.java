/*
 * Holds a LinearLayout as the layout's root view, and getRoot returns that same field to satisfy
 * the ViewBinding contract.
 */
package com.dalvenor.gemplayer.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutInputSharecodeBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
