/*
 * Connects KanBrowserActivity's view fields and back button to its inflated layout through
 * ButterKnife. The constructor looks up each id in source and assigns it to the target's matching
 * field; findRequiredViewAsType fails when a view is missing or has another type. The ivTitleBack
 * view calls target.onBack through a DebouncingOnClickListener.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

/**
 * The field names in the quoted strings appear in the error messages when a lookup fails.
 */
public class KanBrowserActivity_ViewBinding implements Unbinder {
    @UiThread
    public KanBrowserActivity_ViewBinding(final KanBrowserActivity target, View source) {

        target.mllSelectFragment = Utils.findRequiredViewAsType(source, R.id.llSelectFragment, "field 'mllSelectFragment'", LinearLayout.class);
        target.mllFreeFragment = Utils.findRequiredViewAsType(source, R.id.llFreeFragment, "field 'mllFreeFragment'", LinearLayout.class);
        target.mllLimitFragment = Utils.findRequiredViewAsType(source, R.id.llLimitFragment, "field 'mllLimitFragment'", LinearLayout.class);
        target.mTvFree = Utils.findRequiredViewAsType(source, R.id.tvFree, "field 'mTvFree'", TextView.class);
        target.mTvFreeBottom = Utils.findRequiredViewAsType(source, R.id.tvFreeBottom, "field 'mTvFreeBottom'", TextView.class);
        target.mRlFree = Utils.findRequiredViewAsType(source, R.id.rlFree, "field 'mRlFree'", RelativeLayout.class);
        target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tvLimit, "field 'mTvLimit'", TextView.class);
        target.mTvLimitBottom = Utils.findRequiredViewAsType(source, R.id.tvLimitBottom, "field 'mTvLimitBottom'", TextView.class);
        target.mRlLimit = Utils.findRequiredViewAsType(source, R.id.rlLimit, "field 'mRlLimit'", RelativeLayout.class);
        target.mtvFreenothasfile = Utils.findRequiredViewAsType(source, R.id.tv_free_not_has_file, "field 'mtvFreenothasfile'", TextView.class);
        target.mtvLimitnothasfile = Utils.findRequiredViewAsType(source, R.id.tv_limit_not_has_file, "field 'mtvLimitnothasfile'", TextView.class);
        target.mllRidLimitTip = Utils.findRequiredViewAsType(source, R.id.llRidLimitTip, "field 'mllRidLimitTip'", LinearLayout.class);
        target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitleName'", TextView.class);
        target.mTvRidLimit = Utils.findRequiredViewAsType(source, R.id.tv_rid_limit, "field 'mTvRidLimit'", TextView.class);
        // ivTitleBack is only looked up to attach the listener, so no field keeps it.
        View view;
        view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });


    }

    /**
     * unbind neither clears the assigned fields nor removes the click listener.
     */
    @Override
    public void unbind() {
    }
}
