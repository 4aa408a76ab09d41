/*
 * Copies nine views of the settings layout into AppSettingActivity fields and sends back-icon
 * clicks to onBack. Each lookup throws, naming the field or method, when its id is missing or the
 * view has another type, so the layout must hold all ten ids. unbind does nothing, so the fields
 * and listener stay set.
 */
package com.rd.mhzm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvenor.gemplayer.R;

public class AppSettingActivity_ViewBinding implements Unbinder {
  @UiThread
  public AppSettingActivity_ViewBinding(AppSettingActivity target, View source) {
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitle'", TextView.class);
    target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civAvatar, "field 'mCivAvatar'", SimpleDraweeView.class);
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tvUserInfoNickName, "field 'mTvNickName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tvUserInfoSex, "field 'mTvSex'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tvUserInfoBirthday, "field 'mTvBirthday'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvUserInfoAddress, "field 'mTvAddress'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tvUserInfoTel, "field 'mTvTel'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tvUserInfoEmail, "field 'mTvEmail'", TextView.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tvUserInfoSummary, "field 'mTvSummary'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
    // DebouncingOnClickListener filters rapid repeat taps, so one double tap does not call onBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
