/*
 * Binds seven views from the inflated discovery layout into DiscoveryFragment's fields, one lookup
 * per layout id, each cast to the field's type: a radio group, two radio buttons, two linear
 * layouts and two DwWebView instances. The fields are filled once, in the constructor, and are
 * never cleared.
 */
package com.rd.mhzm.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.DwWebView;
import com.dalvenor.gemplayer.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {

    @UiThread
    public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
        // Each lookup throws if the id is absent from source or the view has another type. The
        // quoted string names the field in that error, so the layout must hold all seven ids
        // before the constructor can return.
        target.mRgDiscoveryFragment = Utils.findRequiredViewAsType(source, R.id.rgDiscoveryFragment, "field 'mRgDiscoveryFragment'", RadioGroup.class);
        target.mRbInstalledPlugin = Utils.findRequiredViewAsType(source, R.id.rbInstalledPlugin, "field 'mRbInstalledPlugin'", RadioButton.class);
        target.mRbRecommend = Utils.findRequiredViewAsType(source, R.id.rbRecommend, "field 'mRbRecommend'", RadioButton.class);
        target.mllShowInstalledPlugin = Utils.findRequiredViewAsType(source, R.id.llShowInstalledPlugin, "field 'mllShowInstalledPlugin'", LinearLayout.class);
        target.mRbllShowRecommend = Utils.findRequiredViewAsType(source, R.id.rbllShowRecommend, "field 'mRbllShowRecommend'", LinearLayout.class);
        target.mRecommendShow = Utils.findRequiredViewAsType(source, R.id.rlRecommendShow, "field 'mRecommendShow'", DwWebView.class);
        target.mWvAdShow = Utils.findRequiredViewAsType(source, R.id.wvAdShow, "field 'mWvAdShow'", DwWebView.class);
    }

    /** Nothing is released (the page never unbinds); the target keeps its view references. */
    @Override
    public void unbind() {
    }
}
