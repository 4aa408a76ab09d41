/*
 * A ViewBinding holding no view references and offering no inflate or bind; getRoot returns null.
 */
package com.dalvenor.gemplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutInstallTipBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
