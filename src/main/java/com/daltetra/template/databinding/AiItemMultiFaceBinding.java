/*
 * Exposes the FrameLayout held in the public, non-final rootView field as this view binding's root
 * through getRoot.
 */
package com.daltetra.template.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AiItemMultiFaceBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
