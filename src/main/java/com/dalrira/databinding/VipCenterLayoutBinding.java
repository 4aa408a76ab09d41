/*
 * Binds the VIP-center layout: a RelativeLayout root holding a RelativeLayout container and two
 * TextViews. Both inflate overloads inflate detached and pass the root to bind, which resolves the
 * three children in a fixed order and throws on the first one it cannot find.
 */
package com.dalrira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.R;

public final class VipCenterLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout vipCenter;

  @NonNull
  public final TextView vipTime;

  @NonNull
  public final TextView vipTitle;

  public VipCenterLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout vipCenter, @NonNull TextView vipTime, @NonNull TextView vipTitle) {
    this.rootLayout = rootLayout;
    this.vipCenter = vipCenter;
    this.vipTime = vipTime;
    this.vipTitle = vipTitle;
  }

  /**
   * rootLayout is the root. vipCenter, vipTime and vipTitle are separate fields that callers reach
   * directly, never through getRoot.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VipCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout root for bind; parent
    // is then attached by hand and must be non-null in that case.
    View root = inflater.inflate(R.layout.vip_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCenterLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that on failure it still holds the ID that was
    // missing; for example, if vipCenter and vipTime are found but vipTitle is not, the exception
    // names vipTitle.
    int id = R.id.vipCenter;
    RelativeLayout vipCenter = ViewBindings.findChildViewById(rootView, id);
    if (vipCenter != null) {
      id = R.id.vipTime;
      TextView vipTime = ViewBindings.findChildViewById(rootView, id);
      if (vipTime != null) {
        id = R.id.vipTitle;
        TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
        if (vipTitle != null) {
          // Reached only when all three children were found; rootView itself is cast, so it must
          // be the layout's RelativeLayout root.
          return new VipCenterLayoutBinding((RelativeLayout) rootView, vipCenter, vipTime, vipTitle);
        }
      }
    }
    // Builds a readable resource name for the failed ID and throws a NullPointerException carrying
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
