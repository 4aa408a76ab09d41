/*
 * Wraps the language screen's layout in an object that holds its root ConstraintLayout, a
 * RadioGroup, three RadioButtons and a nested title bar binding. Callers either inflate the layout
 * through inflate, which hands the new view to bind, or pass an already inflated view straight to
 * bind. bind resolves each required child by id and delegates the title bar to
 * PublicTitleBarLayoutBinding.bind. It throws as soon as one lookup fails, so a binding that is
 * returned has every field set.
 */
package com.dalvenor.gemplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvenor.gemplayer.R;

/**
 * Holds direct references to the language screen's views, including the nested title bar binding.
 * radioButtonFirst, radioButtonSecond and radioButtonThird are the views rbSize1 (Chinese),
 * rbSize2 (English) and rbSize3 (follow the system).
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
     * Only stores the references; bind checks that each view exists before it calls this.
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
        return root;
    }

    @NonNull
    public static ActivityLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLanguageLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return this layout's own root rather than the parent, while
        // a non-null parent still supplies layout params. Attaching is then done by hand, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_language_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLanguageLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, when a lookup returns null, it still names
        // the view that was missing.
        int id = R.id.radioGroup;
        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
        if (radioGroup != null) {
            id = R.id.rbSize1;
            RadioButton radioButtonFirst = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonFirst != null) {
                id = R.id.rbSize2;
                RadioButton radioButtonSecond = ViewBindings.findChildViewById(rootView, id);
                if (radioButtonSecond != null) {
                    id = R.id.rbSize3;
                    RadioButton radioButtonThird = ViewBindings.findChildViewById(rootView, id);
                    if (radioButtonThird != null) {
                        id = R.id.titleBar;
                        View titleBar = ViewBindings.findChildViewById(rootView, id);
                        if (titleBar != null) {
                            // The root view must be a ConstraintLayout or the cast throws
                            // ClassCastException; the title bar's own bind can also throw if its
                            // children are absent.
                            return new ActivityLanguageLayoutBinding((ConstraintLayout) rootView, radioGroup,
                                    radioButtonFirst, radioButtonSecond, radioButtonThird,
                                    PublicTitleBarLayoutBinding.bind(titleBar));
                        }
                    }
                }
            }
        }
        // For example, if rbSize2 is absent, id still holds R.id.rbSize2, and getResourceName
        // turns it into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
