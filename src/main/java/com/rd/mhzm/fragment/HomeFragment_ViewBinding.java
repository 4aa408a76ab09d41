/*
 * Wires HomeFragment to its layout. The constructor looks up twelve views by id and stores each in
 * a field of the fragment, and unbind sets those same twelve fields back to null. The constructor
 * keeps the fragment so unbind can reach it later. After unbind, fragment code that reads any of
 * these fields gets null and would throw a NullPointerException on use.
 */
package com.rd.mhzm.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.mzbanner.MZBannerView;
import com.dalvenor.gemplayer.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields the constructor filled. Kept only so unbind can clear them.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from source or the view is of another type. The
        // quoted string names the field in that error message.
        target.mRgHomeFragment = Utils.findRequiredViewAsType(source, R.id.rgHomeFragment, "field 'mRgHomeFragment'", RadioGroup.class);
        target.mRbOpenAndLoad = Utils.findRequiredViewAsType(source, R.id.rbOpenAndLoad, "field 'mRbOpenAndLoad'", RadioButton.class);
        target.mRbOpenHistory = Utils.findRequiredViewAsType(source, R.id.rbOpenHistory, "field 'mRbOpenHistory'", RadioButton.class);
        target.mVpHomeFragmentBanner = Utils.findRequiredViewAsType(source, R.id.vp_home_fragment_banner, "field 'mVpHomeFragmentBanner'", MZBannerView.class);
        target.mllShowOpenload = Utils.findRequiredViewAsType(source, R.id.ll_show_openload, "field 'mllShowOpenload'", LinearLayout.class);
        target.mllShowHistory = Utils.findRequiredViewAsType(source, R.id.ll_show_history, "field 'mllShowHistory'", LinearLayout.class);
        target.mllOpenLoadLocal = Utils.findRequiredViewAsType(source, R.id.ll_openload_local, "field 'mllOpenLoadLocal'", LinearLayout.class);
        target.mllLoadPlugin = Utils.findRequiredViewAsType(source, R.id.ll_load_plugin, "field 'mllLoadPlugin'", LinearLayout.class);
        target.mllOpenJieshouma = Utils.findRequiredViewAsType(source, R.id.ll_open_jieshouma, "field 'mllOpenJieshouma'", LinearLayout.class);
        target.mllOpenFtp = Utils.findRequiredViewAsType(source, R.id.ll_open_ftp, "field 'mllOpenFtp'", LinearLayout.class);
        target.mScrollViewShowOpenload = Utils.findRequiredViewAsType(source, R.id.sv_show_openload, "field 'mScrollViewShowOpenload'", ScrollView.class);
        target.mtvShowVersion = Utils.findRequiredViewAsType(source, R.id.tv_show_ver, "field 'mtvShowVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before clearing. Every field nulled here matches one assigned in the
        // constructor, so a view added to the constructor needs its own null line here too.
        HomeFragment target = this.target;
        target.mRgHomeFragment = null;
        target.mRbOpenAndLoad = null;
        target.mRbOpenHistory = null;
        target.mVpHomeFragmentBanner = null;
        target.mllShowOpenload = null;
        target.mllShowHistory = null;
        target.mllOpenLoadLocal = null;
        target.mllLoadPlugin = null;
        target.mllOpenJieshouma = null;
        target.mllOpenFtp = null;
        target.mScrollViewShowOpenload = null;
        target.mtvShowVersion = null;
    }
}
