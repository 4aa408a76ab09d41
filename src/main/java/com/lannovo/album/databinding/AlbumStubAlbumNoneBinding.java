/*
 * Holds one public RelativeLayout that getRoot returns as the binding root, and the field can be
 * reassigned at any time.
 */
package com.lannovo.album.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AlbumStubAlbumNoneBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
