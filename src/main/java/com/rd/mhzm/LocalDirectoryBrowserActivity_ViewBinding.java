/*
 * Binds a LocalDirectoryBrowserActivity's title text view and routes back-icon clicks to onBack,
 * keeping the target and the back view so unbind can release them.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class LocalDirectoryBrowserActivity_ViewBinding implements Unbinder {
    private LocalDirectoryBrowserActivity target;

    /**
     * Kept so unbind can detach the listener, whose closure refers to the activity.
     */
    private View viewTitleBack;

    @UiThread
    public LocalDirectoryBrowserActivity_ViewBinding(final LocalDirectoryBrowserActivity target, View source) {
        this.target = target;
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitleName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    @UiThread
    public void unbind() {
        LocalDirectoryBrowserActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTitleName = null;
        // Removing the listener drops the reference the view holds to the activity through the
        // anonymous listener.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
    }
}
