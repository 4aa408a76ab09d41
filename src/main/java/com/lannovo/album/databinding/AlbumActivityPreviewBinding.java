/*
 * Binds the preview activity layout: inflate builds the tree from its resource, bind finds the
 * close button, the selection checkbox and two view stubs by id in that order, and the constructor
 * keeps them with the RelativeLayout root. The first id not found is reported by resource name in
 * a NullPointerException.
 */
package com.lannovo.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.album.R;

public final class AlbumActivityPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CheckBox cbSelected;

  /**
   * Each stub stays empty until inflated, and inflating it replaces the stub in the hierarchy with
   * its layout.
   */
  @NonNull
  public final ViewStub vsImage;

  @NonNull
  public final ViewStub vsVideo;

  public AlbumActivityPreviewBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView btnClose, @NonNull CheckBox cbSelected, @NonNull ViewStub vsImage,
      @NonNull ViewStub vsVideo) {
    this.rootLayout = rootLayout;
    this.btnClose = btnClose;
    this.cbSelected = cbSelected;
    this.vsImage = vsImage;
    this.vsVideo = vsVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AlbumActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching is left to addView.
    View root = inflater.inflate(R.layout.album_activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActivityPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return, and id still holds the id whose lookup failed.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cbSelected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.vsImage;
      ViewStub vsImage = ViewBindings.findChildViewById(rootView, id);
      if (vsImage == null) {
        break missingId;
      }

      id = R.id.vsVideo;
      ViewStub vsVideo = ViewBindings.findChildViewById(rootView, id);
      if (vsVideo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new AlbumActivityPreviewBinding((RelativeLayout) rootView, btnClose, cbSelected,
          vsImage, vsVideo);
    }
    // Example: with btnClose and cbSelected present but vsImage missing, the third lookup breaks
    // and the message names the vsImage resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
