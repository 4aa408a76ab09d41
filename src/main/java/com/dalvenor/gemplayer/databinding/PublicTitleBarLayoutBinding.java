/*
 * Wraps an existing title bar view, a RelativeLayout holding an ImageView and a TextView, for the
 * language and settings screen bindings, which call bind on their included view. It has no inflate
 * method of its own, so it only works on a view that has already been inflated.
 */
package com.dalvenor.gemplayer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvenor.gemplayer.R;

public final class PublicTitleBarLayoutBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView titleText;

    public PublicTitleBarLayoutBinding(@NonNull RelativeLayout root, @NonNull ImageView leftIcon, @NonNull TextView titleText) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.titleText = titleText;
    }

    @NonNull
    public static PublicTitleBarLayoutBinding bind(@NonNull View rootView) {
        // Looks up ivLeft and then tvTitle, leaving id at the one that failed so the exception
        // message can name it.
        int id = R.id.ivLeft;
        ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
        if (leftIcon != null) {
            id = R.id.tvTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                // rootView must be the RelativeLayout itself, not its parent, or the cast fails.
                return new PublicTitleBarLayoutBinding((RelativeLayout) rootView, leftIcon, titleText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
