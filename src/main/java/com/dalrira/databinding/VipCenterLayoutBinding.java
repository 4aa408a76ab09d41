package com.dalrira.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VipCenterLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout vipLayout;

  @NonNull
  public final TextView vipTitle;

  public VipCenterLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout vipLayout, @NonNull TextView vipTitle) {
    this.rootLayout = rootLayout;
    this.vipLayout = vipLayout;
    this.vipTitle = vipTitle;
  }

  /**
   * rootLayout is the root. vipLayout and vipTitle are separate fields that callers reach
   * directly, never through getRoot.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
