package com.dalvenor.gemplayer.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the settings screen's views. The config layout and title bar come in
 * as nested bindings rather than raw views.
 */
public final class ActivitySettingLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ConfigLayoutBinding configLayout;
    @NonNull
    public final PublicTitleBarLayoutBinding titleBar;
    @NonNull
    public final TextView settingTextView;
    @NonNull
    public final RelativeLayout settingContainer;

    /**
     * No view is looked up here. Callers must pass views that already belong to the same
     * hierarchy.
     */
    public ActivitySettingLayoutBinding(@NonNull ConstraintLayout root,
                                        @NonNull ConfigLayoutBinding configLayout,
                                        @NonNull PublicTitleBarLayoutBinding titleBar,
                                        @NonNull TextView settingTextView,
                                        @NonNull RelativeLayout settingContainer) {
        this.root = root;
        this.configLayout = configLayout;
        this.titleBar = titleBar;
        this.settingTextView = settingTextView;
        this.settingContainer = settingContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same ConstraintLayout passed to the constructor.
        return root;
    }
}
