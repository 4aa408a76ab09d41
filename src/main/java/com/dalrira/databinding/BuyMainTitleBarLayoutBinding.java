/*
 * Implements the view-binding interface with no fields; getRoot returns null.
 */
package com.dalrira.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BuyMainTitleBarLayoutBinding implements ViewBinding {
  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }

}
