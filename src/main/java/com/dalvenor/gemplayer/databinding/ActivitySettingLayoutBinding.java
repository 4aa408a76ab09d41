/*
 * Binds the settings screen layout: a ConstraintLayout root that holds a config section and a
 * title bar, each wrapped in its own nested binding, plus a version TextView and a RelativeLayout.
 * inflate creates the view and passes it to bind. bind looks up the four children in a fixed order
 * and throws on the first one that is absent, so callers get either a complete binding or an
 * exception.
 */
package com.dalvenor.gemplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvenor.gemplayer.R;

public final class ActivitySettingLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConfigLayoutBinding configLayout;
    @NonNull
    public final PublicTitleBarLayoutBinding titleLayout;
    @NonNull
    public final TextView tvAppVersion;
    @NonNull
    public final RelativeLayout vipLayout;

    public ActivitySettingLayoutBinding(@NonNull ConstraintLayout root,
                                        @NonNull ConfigLayoutBinding configLayout,
                                        @NonNull PublicTitleBarLayoutBinding titleLayout,
                                        @NonNull TextView tvAppVersion,
                                        @NonNull RelativeLayout vipLayout) {
        this.root = root;
        this.configLayout = configLayout;
        this.titleLayout = titleLayout;
        this.tvAppVersion = tvAppVersion;
        this.vipLayout = vipLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is this layout's root; a null
        // parent with attachToParent set to true would fail at addView.
        View root = inflater.inflate(R.layout.activity_setting_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingLayoutBinding bind(@NonNull View rootView) {
        // Lookup order is configLayout, titleLayout, tvAppVersion, vipLayout; the error message
        // names whichever of these is found missing first.
        int id = R.id.configLayout;
        View configLayout = ViewBindings.findChildViewById(rootView, id);
        if (configLayout != null) {
            // Nested bindings are built right after their view is found, so a failure inside
            // ConfigLayoutBinding.bind is thrown before titleLayout is even looked up.
            ConfigLayoutBinding configLayoutBinding = ConfigLayoutBinding.bind(configLayout);
            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout != null) {
                // PublicTitleBarLayoutBinding.bind needs ivLeft and tvTitle inside this view and
                // throws, naming the missing one, otherwise.
                PublicTitleBarLayoutBinding titleLayoutBinding = PublicTitleBarLayoutBinding.bind(titleLayout);
                id = R.id.tvAppVersion;
                TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
                if (tvAppVersion != null) {
                    id = R.id.vipLayout;
                    RelativeLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
                    if (vipLayout != null) {
                        // Throws ClassCastException if the layout's root is not a
                        // ConstraintLayout.
                        return new ActivitySettingLayoutBinding((ConstraintLayout) rootView,
                                configLayoutBinding, titleLayoutBinding, tvAppVersion, vipLayout);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
