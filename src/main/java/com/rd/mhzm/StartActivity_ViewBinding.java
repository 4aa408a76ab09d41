/*
 * Binds five views of StartActivity's layout by id into its fields when ButterKnife.bind runs;
 * findRequiredViewAsType fails if an id is missing or its view has another type.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class StartActivity_ViewBinding implements Unbinder {


    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View view) {
        // The field names in the description strings appear in the error raised when a view cannot
        // be bound.
        target.mVpMain = Utils.findRequiredViewAsType(view, R.id.vpStartView, "field 'mVpMain'", ViewPager.class);
        target.mIvFlash = Utils.findRequiredViewAsType(view, R.id.ivStartFlash, "field 'mIvFlash'", ImageView.class);
        target.mWvAd = Utils.findRequiredViewAsType(view, R.id.wvStartAd, "field 'mWvAd'", WebView.class);
        target.mRgIndex = Utils.findRequiredViewAsType(view, R.id.rgStartIndex, "field 'mRgIndex'", RadioGroup.class);
        target.mrlInputPassword = Utils.findRequiredViewAsType(view, R.id.rlInputPassword, "field 'mrlInputPassword'", RelativeLayout.class);
    }


    /**
     * Fields are not cleared on unbind, so the activity keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
