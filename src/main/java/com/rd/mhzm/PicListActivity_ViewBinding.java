/*
 * Fills PicListActivity's title, grid and RecyclerView fields from the root view, and sends
 * debounced clicks on the title extra view to onSave and on the back icon to onBack. unbind nulls
 * the four fields and releases the activity, but leaves both click listeners on their views. A
 * second call returns without doing anything.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class PicListActivity_ViewBinding implements Unbinder {
    private PicListActivity target;

    @UiThread
    public PicListActivity_ViewBinding(final PicListActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitle'", TextView.class);
        View view;
        // One lookup supplies both the mTvExtra field and the onSave click target.
        target.mTvExtra = Utils.castView(view = Utils.findRequiredView(source, R.id.tvTitleExtra, "field 'mTvExtra' and method 'onSave'"), R.id.tvTitleExtra, "field 'mTvExtra'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onSave(v); }
        });
        target.mGvShowImage = Utils.findRequiredViewAsType(source, R.id.gvShowImage, "field 'mGvShowImage'", GridView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_base, "field 'mRecyclerView'", RecyclerView.class);

        Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {target.onBack(v);}
        });
    }

    @Override
    public void unbind() {
        PicListActivity target = this.target;
        // A second unbind returns quietly here, unlike PicDisplayActivity_ViewBinding, which
        // throws.
        if (target == null) return;
        this.target = null;

        target.mTvTitle = null;
        target.mTvExtra = null;
        target.mGvShowImage = null;
        target.mRecyclerView = null;
    }
}
