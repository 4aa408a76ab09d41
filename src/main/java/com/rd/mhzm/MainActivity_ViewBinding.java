/*
 * Assigns MainActivity's pager, radio group, three radio buttons and red-dot button from the
 * inflated layout, and sets those same six fields to null on unbind; no listeners are attached.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.NoScrollViewPager;
import com.dalvenor.gemplayer.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another type, so the layout must contain all six views.
        target.mVpMainFragment = Utils.findRequiredViewAsType(source, R.id.vpMainFragment, "field 'mVpMainFragment'", NoScrollViewPager.class);
        target.mRgMainFragment = Utils.findRequiredViewAsType(source, R.id.rgMainFragment, "field 'mRgMainFragment'", RadioGroup.class);
        target.mRbHomePage = Utils.findRequiredViewAsType(source, R.id.rbHomePage, "field 'mRbHomePage'", RadioButton.class);
        target.mRbDiscovery = Utils.findRequiredViewAsType(source, R.id.rbDiscovery, "field 'mRbDiscovery'", RadioButton.class);
        target.mRbMyPage = Utils.findRequiredViewAsType(source, R.id.rbMyPage, "field 'mRbMyPage'", RadioButton.class);
        target.mBtnMsgRedDot = Utils.findRequiredViewAsType(source, R.id.btnMsgRedDot, "field 'mBtnMsgRedDot'", Button.class);
    }

    @Override
    public void unbind() {
        // There is no already-cleared check and target is kept, so calling unbind again just
        // repeats the null assignments.
        MainActivity target = this.target;
        target.mVpMainFragment = null;
        target.mRgMainFragment = null;
        target.mRbHomePage = null;
        target.mRbDiscovery = null;
        target.mRbMyPage = null;
        target.mBtnMsgRedDot = null;
    }
}
