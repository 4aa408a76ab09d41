/*
 * Holds typed references to the views of the buy_activity_vip_layout tree, so callers never look
 * ids up themselves. inflate builds the tree and hands its root to bind. bind checks each required
 * id in a fixed order; it either passes all found views to the private constructor or throws,
 * naming the first id it could not find. The view with id vipCenterLayout is wrapped in its own
 * VipCenterLayoutBinding, so its children are reached through vipCenter. The root must be a
 * LinearLayout, because bind casts it.
 */
package com.dalrira.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.R;
import com.dalrira.view.CheckableLinearLayout;

/**
 * The VIP screen (buy_activity_vip_layout): the looping video with its back and mute buttons, the
 * VIP header, the three product rows with the buy button, and the policy/agreement/restore line.
 */
public final class BuyActivityVipLayoutBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; getRoot returns this exact instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBuyNow;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final RadioButton rbForever;

  /**
   * A CheckableLinearLayout, so its checked flag feeds its drawable state; nothing in this binding
   * links that flag to rbForever.
   */
  @NonNull
  public final CheckableLinearLayout rbForeverLayout;

  @NonNull
  public final RadioButton rbMouth;

  @NonNull
  public final CheckableLinearLayout rbMouthLayout;

  @NonNull
  public final RadioButton rbYear;

  @NonNull
  public final CheckableLinearLayout rbYearLayout;

  @NonNull
  public final TextView tvForeverCostReal;

  @NonNull
  public final TextView tvForeverCostSrc;

  @NonNull
  public final TextView tvForeverSkuSubed;

  @NonNull
  public final TextView tvFreeMonth;

  @NonNull
  public final TextView tvFreeYear;

  @NonNull
  public final TextView tvMonthSkuSubed;

  @NonNull
  public final TextView tvMouthCostReal;

  @NonNull
  public final TextView tvMouthCostSrc;

  @NonNull
  public final TextView tvVipMsg;

  @NonNull
  public final TextView tvYearCostSrc;

  @NonNull
  public final TextView tvYearSkuSubed;

  @NonNull
  public final LinearLayout unVipLayout;

  /**
   * A nested binding rather than a view: it is built in bind from the view whose id is
   * vipCenterLayout, a different name from this field.
   */
  @NonNull
  public final VipCenterLayoutBinding vipCenter;

  /**
   * A SurfaceView, so whatever plays into it draws on a separate surface that must exist before
   * rendering can start.
   */
  @NonNull
  public final SurfaceView vvMediaPlayer;

  /**
   * Private: instances come only from bind, which has already null-checked every argument.
   */
  private BuyActivityVipLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnBuyNow,
      @NonNull ImageView btnLeft,
      @NonNull ImageView ivMute,
      @NonNull RadioButton rbForever,
      @NonNull CheckableLinearLayout rbForeverLayout,
      @NonNull RadioButton rbMouth,
      @NonNull CheckableLinearLayout rbMouthLayout,
      @NonNull RadioButton rbYear,
      @NonNull CheckableLinearLayout rbYearLayout,
      @NonNull TextView tvForeverCostReal,
      @NonNull TextView tvForeverCostSrc,
      @NonNull TextView tvForeverSkuSubed,
      @NonNull TextView tvFreeMonth,
      @NonNull TextView tvFreeYear,
      @NonNull TextView tvMonthSkuSubed,
      @NonNull TextView tvMouthCostReal,
      @NonNull TextView tvMouthCostSrc,
      @NonNull TextView tvVipMsg,
      @NonNull TextView tvYearCostSrc,
      @NonNull TextView tvYearSkuSubed,
      @NonNull LinearLayout unVipLayout,
      @NonNull VipCenterLayoutBinding vipCenter,
      @NonNull SurfaceView vvMediaPlayer) {
    this.rootView = rootView;
    this.btnBuyNow = btnBuyNow;
    this.btnLeft = btnLeft;
    this.ivMute = ivMute;
    this.rbForever = rbForever;
    this.rbForeverLayout = rbForeverLayout;
    this.rbMouth = rbMouth;
    this.rbMouthLayout = rbMouthLayout;
    this.rbYear = rbYear;
    this.rbYearLayout = rbYearLayout;
    this.tvForeverCostReal = tvForeverCostReal;
    this.tvForeverCostSrc = tvForeverCostSrc;
    this.tvForeverSkuSubed = tvForeverSkuSubed;
    this.tvFreeMonth = tvFreeMonth;
    this.tvFreeYear = tvFreeYear;
    this.tvMonthSkuSubed = tvMonthSkuSubed;
    this.tvMouthCostReal = tvMouthCostReal;
    this.tvMouthCostSrc = tvMouthCostSrc;
    this.tvVipMsg = tvVipMsg;
    this.tvYearCostSrc = tvYearCostSrc;
    this.tvYearSkuSubed = tvYearSkuSubed;
    this.unVipLayout = unVipLayout;
    this.vipCenter = vipCenter;
    this.vvMediaPlayer = vvMediaPlayer;
  }

  /**
   * The ViewBinding entry point; it returns the view that was inflated or passed to bind, not a
   * copy or a wrapper.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent LayoutParams to be
   * resolved into until it is added to a parent.
   */
  @NonNull
  public static BuyActivityVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyActivityVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so that it generates the root's LayoutParams, but attachToRoot stays false.
    // With true, inflate would return parent instead of the root, and bind would search the wrong
    // tree.
    View root = inflater.inflate(R.layout.buy_activity_vip_layout, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated some other way, as long as it is this layout; a root that is not
   * a LinearLayout makes the final cast throw ClassCastException.
   */
  @NonNull
  public static BuyActivityVipLayoutBinding bind(@NonNull View rootView) {
    // The id variable always holds the id last looked up, so the exception names the missing view.
    int id;
    // Every failed lookup breaks out of this labelled block straight to the throw below, skipping
    // the constructor.
    missingId: {
      id = R.id.btnBuyNow;
      // findChildViewById searches below rootView, not rootView itself, so an id on the root would
      // not match. The declared variable type drives the cast, so a view of another class with
      // this id throws ClassCastException.
      Button btnBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyNow == null) {
        break missingId;
      }
      id = R.id.btnLeft;
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }
      id = R.id.ivMute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }
      id = R.id.rbForever;
      RadioButton rbForever = ViewBindings.findChildViewById(rootView, id);
      if (rbForever == null) {
        break missingId;
      }
      id = R.id.rbForeverLayout;
      CheckableLinearLayout rbForeverLayout = ViewBindings.findChildViewById(rootView, id);
      if (rbForeverLayout == null) {
        break missingId;
      }
      id = R.id.rbMouth;
      RadioButton rbMouth = ViewBindings.findChildViewById(rootView, id);
      if (rbMouth == null) {
        break missingId;
      }
      id = R.id.rbMouthLayout;
      CheckableLinearLayout rbMouthLayout = ViewBindings.findChildViewById(rootView, id);
      if (rbMouthLayout == null) {
        break missingId;
      }
      id = R.id.rbYear;
      RadioButton rbYear = ViewBindings.findChildViewById(rootView, id);
      if (rbYear == null) {
        break missingId;
      }
      id = R.id.rbYearLayout;
      CheckableLinearLayout rbYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rbYearLayout == null) {
        break missingId;
      }
      id = R.id.tvForeverCostReal;
      TextView tvForeverCostReal = ViewBindings.findChildViewById(rootView, id);
      if (tvForeverCostReal == null) {
        break missingId;
      }
      id = R.id.tvForeverCostSrc;
      TextView tvForeverCostSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvForeverCostSrc == null) {
        break missingId;
      }
      id = R.id.tvForeverSkuSubed;
      TextView tvForeverSkuSubed = ViewBindings.findChildViewById(rootView, id);
      if (tvForeverSkuSubed == null) {
        break missingId;
      }
      id = R.id.tvFreeMonth;
      TextView tvFreeMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeMonth == null) {
        break missingId;
      }
      id = R.id.tvFreeYear;
      TextView tvFreeYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeYear == null) {
        break missingId;
      }
      id = R.id.tvMonthSkuSubed;
      TextView tvMonthSkuSubed = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthSkuSubed == null) {
        break missingId;
      }
      id = R.id.tvMouthCostReal;
      TextView tvMouthCostReal = ViewBindings.findChildViewById(rootView, id);
      if (tvMouthCostReal == null) {
        break missingId;
      }
      id = R.id.tvMouthCostSrc;
      TextView tvMouthCostSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvMouthCostSrc == null) {
        break missingId;
      }
      id = R.id.tvVipMsg;
      TextView tvVipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvVipMsg == null) {
        break missingId;
      }
      id = R.id.tvYearCostSrc;
      TextView tvYearCostSrc = ViewBindings.findChildViewById(rootView, id);
      if (tvYearCostSrc == null) {
        break missingId;
      }
      id = R.id.tvYearSkuSubed;
      TextView tvYearSkuSubed = ViewBindings.findChildViewById(rootView, id);
      if (tvYearSkuSubed == null) {
        break missingId;
      }
      id = R.id.unVipLayout;
      LinearLayout unVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (unVipLayout == null) {
        break missingId;
      }
      // The include is found by its own id; the returned view is the included layout's root.
      id = R.id.vipCenterLayout;
      View vipCenterView = ViewBindings.findChildViewById(rootView, id);
      if (vipCenterView == null) {
        break missingId;
      }
      // VipCenterLayoutBinding.bind runs before vvMediaPlayer is looked up, so this call comes
      // first for that view.
      VipCenterLayoutBinding vipCenter = VipCenterLayoutBinding.bind(vipCenterView);
      id = R.id.vvMediaPlayer;
      SurfaceView vvMediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (vvMediaPlayer == null) {
        break missingId;
      }
      // Reached only when all 23 lookups returned a view.
      return new BuyActivityVipLayoutBinding((LinearLayout) rootView, btnBuyNow, btnLeft, ivMute, rbForever, rbForeverLayout, rbMouth, rbMouthLayout, rbYear, rbYearLayout, tvForeverCostReal, tvForeverCostSrc, tvForeverSkuSubed, tvFreeMonth, tvFreeYear, tvMonthSkuSubed, tvMouthCostReal, tvMouthCostSrc, tvVipMsg, tvYearCostSrc, tvYearSkuSubed, unVipLayout, vipCenter, vvMediaPlayer);
    }
    // id still holds the failed lookup; getResourceName gives its full name in the form
    // package:id/entry, for example ending in id/ivMute when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it also passes up out of both inflate methods to whoever inflated the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
