/*
 * Binds ShowFtpActivity's title text view and routes back-icon clicks to onBack; the target and
 * the back view are stored so unbind can clear them once.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class ShowFtpActivity_ViewBinding implements Unbinder {
    private ShowFtpActivity target;

    /**
     * Remembered only for unbind, since the local view variable is gone after construction.
     */
    private View viewIvTitleBack;

    @UiThread
    public ShowFtpActivity_ViewBinding(final ShowFtpActivity target, View source) {
        this.target = target;

        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        viewIvTitleBack = view;
        // The listener holds target until unbind removes it from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShowFtpActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach a viewIvTitleBack that is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleName = null;

        viewIvTitleBack.setOnClickListener(null);
        viewIvTitleBack = null;
    }
}
