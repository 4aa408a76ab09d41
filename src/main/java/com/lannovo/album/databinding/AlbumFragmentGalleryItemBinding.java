/*
 * Binds a gallery page layout made of a progress bar, a RecyclerView and an empty stub under a
 * FrameLayout root. inflate builds the tree, bind checks the three children in order and stops at
 * the first missing one, and the constructor keeps the views for later use.
 */
package com.lannovo.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.album.R;

public final class AlbumFragmentGalleryItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAlbum;

  /**
   * The stub stays empty until inflated, and after that it is removed from the view tree, so this
   * field then points at a detached view.
   */
  @NonNull
  public final ViewStub vsNoMedia;

  public AlbumFragmentGalleryItemBinding(@NonNull FrameLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAlbum,
      @NonNull ViewStub vsNoMedia) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.rvAlbum = rvAlbum;
    this.vsNoMedia = vsNoMedia;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AlbumFragmentGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters, and addView below does any attaching.
    View root = inflater.inflate(R.layout.album_fragment_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the throw, with id left at the lookup that failed.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvAlbum;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }

      id = R.id.vsNoMedia;
      ViewStub vsNoMedia = ViewBindings.findChildViewById(rootView, id);
      if (vsNoMedia == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new AlbumFragmentGalleryItemBinding((FrameLayout) rootView, progressBar, rvAlbum,
          vsNoMedia);
    }
    // Example: if only vsNoMedia is missing, progressBar and rvAlbum are found first and the
    // message names the vsNoMedia resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
