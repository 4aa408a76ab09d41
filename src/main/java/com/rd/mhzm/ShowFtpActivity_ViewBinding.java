package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class ShowFtpActivity_ViewBinding implements Unbinder {
    @UiThread
    public ShowFtpActivity_ViewBinding(final ShowFtpActivity target, View source) {
        // Throws at bind time if tvTitleName is not in the layout.
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'tvTitleName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        // Debounced, so one tap triggers one onBack call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack(p0);
            }
        });
    }
}
