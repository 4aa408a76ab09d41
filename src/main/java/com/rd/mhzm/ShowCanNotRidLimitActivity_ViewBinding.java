/*
 * Binds ShowCanNotRidLimitActivity's tvReturn text view and sends clicks on the title back icon to
 * onBack.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class ShowCanNotRidLimitActivity_ViewBinding implements Unbinder {
    @UiThread
    public ShowCanNotRidLimitActivity_ViewBinding(final ShowCanNotRidLimitActivity target, View source) {
        target.mtvReturn = Utils.findRequiredViewAsType(source, R.id.tvReturn, "field 'mtvReturn'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        // The listener captures target, which is why the constructor parameter is final; it
        // ignores a second click that arrives before the first has been dispatched.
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
