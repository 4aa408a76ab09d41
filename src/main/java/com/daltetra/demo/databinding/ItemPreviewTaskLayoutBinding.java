/*
 * getRoot returns the LinearLayout held in the public, non-final rootView field, which stays null
 * until something assigns it.
 */
package com.daltetra.demo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPreviewTaskLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
