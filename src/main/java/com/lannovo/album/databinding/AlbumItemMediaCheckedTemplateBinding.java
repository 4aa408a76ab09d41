/*
 * Provides a LinearLayout root for ViewBinding from a public non-final field, which getRoot
 * returns as-is on each call.
 */
package com.lannovo.album.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlbumItemMediaCheckedTemplateBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
