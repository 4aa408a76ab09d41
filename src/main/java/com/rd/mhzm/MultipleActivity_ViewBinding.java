/*
 * Fills MultipleActivity's view fields by looking up their ids in the given root view, and sends
 * debounced clicks on the title back icon to onBack. Each lookup through findRequiredViewAsType
 * throws, naming the field in its message, when the id is missing or the view has another type.
 * The binding keeps no reference to the activity, so unbind has nothing to clear.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

/**
 * ButterKnife.bind in MultipleActivity.onCreate creates this binding, which is why it must run
 * after setContentView.
 */
public class MultipleActivity_ViewBinding implements Unbinder {
    @UiThread
    public MultipleActivity_ViewBinding(final MultipleActivity target, View source) {
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitleName'", TextView.class);
        target.mRecyclerViewDownloading = Utils.findRequiredViewAsType(source, R.id.recyclerview_downloading, "field 'mRecyclerViewDownloading'", RecyclerView.class);
        target.mRecyclerViewDownloaded = Utils.findRequiredViewAsType(source, R.id.recyclerview_downloaded, "field 'mRecyclerViewDownloaded'", RecyclerView.class);
        target.mRgDownload = Utils.findRequiredViewAsType(source, R.id.rgDownload, "field 'mRgDownload'", RadioGroup.class);
        target.mRbDownloading = Utils.findRequiredViewAsType(source, R.id.rbDownloading, "field 'mRbDownloading'", RadioButton.class);
        target.mRbDownloaded = Utils.findRequiredViewAsType(source, R.id.rbDownloaded, "field 'mRbDownloaded'", RadioButton.class);
        target.mBtnMsgRedDot = Utils.findRequiredViewAsType(source, R.id.btnMsgRedDot, "field 'mBtnMsgRedDot'", Button.class);

        // The back icon is only given a click listener and no field. The debouncing listener drops
        // a second tap that arrives before the first one has been handled.
        Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {target.onBack(v);}
        });
    }

    @Override
    public void unbind() {
    }
}
