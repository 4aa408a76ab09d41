/*
 * Gives typed access to the settings layout's five RelativeLayout option rows and the
 * tvLanguageValue TextView. inflate creates the tree and passes its root to bind. bind looks the
 * six ids up in a fixed order, one nested if per id. It builds the binding only when all six are
 * found; otherwise it throws, naming the first missing id. The root has to be a LinearLayout.
 */
package com.dalvenor.gemplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvenor.gemplayer.R;

/**
 * The option rows of the settings screen (config_layout).
 */
public final class ConfigLayoutBinding implements ViewBinding {
    /**
     * The view bind received; getRoot returns it as is.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RelativeLayout configcachelayout;
    @NonNull
    public final RelativeLayout configlanguagelayout;
    @NonNull
    public final RelativeLayout configprivacypolicylayout;
    @NonNull
    public final RelativeLayout configscorelayout;
    @NonNull
    public final RelativeLayout configusergreementlayout;
    @NonNull
    public final TextView tvLanguageValue;

    /**
     * Private: only bind creates instances, after checking each argument for null.
     */
    private ConfigLayoutBinding(@NonNull LinearLayout rootView,
                                @NonNull RelativeLayout configcachelayout,
                                @NonNull RelativeLayout configlanguagelayout,
                                @NonNull RelativeLayout configprivacypolicylayout,
                                @NonNull RelativeLayout configscorelayout,
                                @NonNull RelativeLayout configusergreementlayout,
                                @NonNull TextView tvLanguageValue) {
        this.rootView = rootView;
        this.configcachelayout = configcachelayout;
        this.configlanguagelayout = configlanguagelayout;
        this.configprivacypolicylayout = configprivacypolicylayout;
        this.configscorelayout = configscorelayout;
        this.configusergreementlayout = configusergreementlayout;
        this.tvLanguageValue = tvLanguageValue;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while keeping attachToRoot false gives the root LayoutParams from that
     * parent. It also keeps inflate returning the root rather than parent, which bind relies on.
     */
    @NonNull
    public static ConfigLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.config_layout, parent, false);
        // attachToParent set to true with a null parent makes addView throw a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree inflated elsewhere, such as by setContentView, as long as it is this layout.
     */
    @NonNull
    public static ConfigLayoutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a check fails it still names the view that
        // was not found.
        int id = R.id.configcachelayout;
        // The search covers rootView's descendants, not rootView itself; a child of another class
        // with this id makes the inferred cast throw ClassCastException.
        RelativeLayout configcachelayout = ViewBindings.findChildViewById(rootView, id);
        if (configcachelayout != null) {
            id = R.id.configlanguagelayout;
            RelativeLayout configlanguagelayout = ViewBindings.findChildViewById(rootView, id);
            if (configlanguagelayout != null) {
                id = R.id.configprivacypolicylayout;
                RelativeLayout configprivacypolicylayout = ViewBindings.findChildViewById(rootView, id);
                if (configprivacypolicylayout != null) {
                    id = R.id.configscorelayout;
                    RelativeLayout configscorelayout = ViewBindings.findChildViewById(rootView, id);
                    if (configscorelayout != null) {
                        id = R.id.configusergreementlayout;
                        RelativeLayout configusergreementlayout = ViewBindings.findChildViewById(rootView, id);
                        if (configusergreementlayout != null) {
                            id = R.id.tvLanguageValue;
                            TextView tvLanguageValue = ViewBindings.findChildViewById(rootView, id);
                            if (tvLanguageValue != null) {
                                // Reached only when all six lookups returned a view; a root that
                                // is not a LinearLayout throws ClassCastException here.
                                return new ConfigLayoutBinding((LinearLayout) rootView, configcachelayout,
                                        configlanguagelayout, configprivacypolicylayout, configscorelayout,
                                        configusergreementlayout, tvLanguageValue);
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. getResourceName turns the id into
        // package:id/entry form, for example ending in id/configscorelayout when that row is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
