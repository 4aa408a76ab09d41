/*
 * Wires an AdViewActivity to its layout: assigns the web view field and routes clicks on the title
 * back icon to onBack.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.TempRdWebView;
import com.dalvenor.gemplayer.R;

public class AdViewActivity_ViewBinding implements Unbinder {
    @UiThread
    public AdViewActivity_ViewBinding(final AdViewActivity target, View source) {
        target.mWvAd = Utils.findRequiredViewAsType(source, R.id.wvAdView, "field 'mWvAd'", TempRdWebView.class);
        View view;
        // The description string appears only in the IllegalStateException ButterKnife throws when
        // no view with this id exists.
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
