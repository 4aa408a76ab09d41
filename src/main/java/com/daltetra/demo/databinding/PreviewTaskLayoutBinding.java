/*
 * Binds the preview_task_layout layout, whose root is a LinearLayout holding one required
 * RecyclerView. inflate builds the tree and passes it to bind, which resolves the list by id and
 * throws a NullPointerException naming that id when it is absent.
 */
package com.daltetra.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;

public final class PreviewTaskLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataList;

  public PreviewTaskLayoutBinding(@NonNull final LinearLayout rootView,
      @NonNull final RecyclerView dataList) {
    this.rootView = rootView;
    this.dataList = dataList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewTaskLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewTaskLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(Layouts.preview_task_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewTaskLayoutBinding bind(@NonNull final View rootView) {
    // With a single required view, the check is written inline rather than through a labeled
    // block.
    final RecyclerView dataList = ViewBindings.findChildViewById(rootView, Ids.rvData);
    if (dataList == null) {
      final String missingId = rootView.getResources().getResourceName(Ids.rvData);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if the inflated root is not a LinearLayout.
    return new PreviewTaskLayoutBinding((LinearLayout) rootView, dataList);
  }
}
