/*
 * Wraps a public, reassignable SquareFrameLayout and returns its current value from getRoot to
 * satisfy ViewBinding.
 */
package com.lannovo.album.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalrivio.common.widget.SquareFrameLayout;

public final class AlbumItemAlbumVideoBinding implements ViewBinding {
  @NonNull
  public SquareFrameLayout rootLayout;

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootLayout;
  }
}
