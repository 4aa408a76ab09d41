package com.dalvenor.gemplayer.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds direct references to the language screen's views, including the nested title bar binding.
 * There is no bind or inflate factory here, so callers must build it with already-found views.
 */
public final class ActivityLanguageLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioButtonFirst;
    @NonNull
    public final RadioButton radioButtonSecond;
    @NonNull
    public final RadioButton radioButtonThird;
    @NonNull
    public final PublicTitleBarLayoutBinding titleBar;

    /**
     * All references are stored as given. The final fields mean they cannot be swapped after
     * construction.
     */
    public ActivityLanguageLayoutBinding(@NonNull ConstraintLayout root,
                                         @NonNull RadioGroup radioGroup,
                                         @NonNull RadioButton radioButtonFirst,
                                         @NonNull RadioButton radioButtonSecond,
                                         @NonNull RadioButton radioButtonThird,
                                         @NonNull PublicTitleBarLayoutBinding titleBar) {
        this.root = root;
        this.radioGroup = radioGroup;
        this.radioButtonFirst = radioButtonFirst;
        this.radioButtonSecond = radioButtonSecond;
        this.radioButtonThird = radioButtonThird;
        this.titleBar = titleBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same ConstraintLayout passed to the constructor.
        return root;
    }
}
