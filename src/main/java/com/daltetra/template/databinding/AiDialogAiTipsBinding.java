/*
 * Exposes the LinearLayout held in the public, non-final rootView field as this view binding's
 * root through getRoot.
 */
package com.daltetra.template.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AiDialogAiTipsBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
