/*
 * getRoot returns the CardView held in the public, non-final rootView field, which stays null
 * until something assigns it.
 */
package com.daltetra.demo.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemDraftBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
