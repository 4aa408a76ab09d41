/*
 * Binds the album activity layout to typed fields: inflate creates the view tree from the layout
 * resource, bind looks up each required child by id, and the constructor stores the results in
 * final fields with the root LinearLayout. Lookups run in a fixed order and stop at the first
 * missing view, which is reported by its resource name in a NullPointerException. Nothing is
 * looked up again after construction, so the fields keep the views found at bind time.
 */
package com.lannovo.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.album.R;

public final class AlbumActivityAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnDirectory;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout fragmentAlbum;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout rlAlbumBottomBar;

  @NonNull
  public final RelativeLayout rlDirectory;

  @NonNull
  public final RecyclerView rvCheckedMedia;

  @NonNull
  public final RecyclerView rvDirectory;

  @NonNull
  public final TextView tvImportNum;

  @NonNull
  public final TextView tvMediaHint;

  /**
   * A ViewStub stays empty until inflated, and once inflated it is replaced in the hierarchy by
   * its layout, so this field then refers to a detached stub.
   */
  @NonNull
  public final ViewStub vStubBarLayout;

  /**
   * Takes already-found views without checking them, and bind is the path that guarantees each one
   * is non-null.
   */
  public AlbumActivityAlbumBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView btnCamera,
      @NonNull ImageView btnClose, @NonNull TextView btnDirectory, @NonNull TextView btnNext,
      @NonNull LinearLayout fragmentAlbum, @NonNull ImageView ivArrow,
      @NonNull LinearLayout rlAlbumBottomBar, @NonNull RelativeLayout rlDirectory,
      @NonNull RecyclerView rvCheckedMedia, @NonNull RecyclerView rvDirectory,
      @NonNull TextView tvImportNum, @NonNull TextView tvMediaHint,
      @NonNull ViewStub vStubBarLayout) {
    this.rootLayout = rootLayout;
    this.btnCamera = btnCamera;
    this.btnClose = btnClose;
    this.btnDirectory = btnDirectory;
    this.btnNext = btnNext;
    this.fragmentAlbum = fragmentAlbum;
    this.ivArrow = ivArrow;
    this.rlAlbumBottomBar = rlAlbumBottomBar;
    this.rlDirectory = rlDirectory;
    this.rvCheckedMedia = rvCheckedMedia;
    this.rvDirectory = rvDirectory;
    this.tvImportNum = tvImportNum;
    this.tvMediaHint = tvMediaHint;
    this.vStubBarLayout = vStubBarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the view passed to bind, so it is the same object the inflater produced or the
    // caller supplied.
    return rootLayout;
  }

  @NonNull
  public static AlbumActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is off so the inflater can build layout
    // parameters matching it, and addView below does any attaching.
    View root = inflater.inflate(R.layout.album_activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActivityAlbumBinding bind(@NonNull View rootView) {
    // id holds the resource id of the current lookup, so after a failed lookup leaves the block it
    // still names the missing view.
    int id;
    // Each break skips the return and falls through to the throw, so reaching the return means all
    // thirteen children were found.
    missingId: {
      id = R.id.btnCamera;
      // A view with the right id but a different type fails the assignment with ClassCastException
      // rather than producing null.
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDirectory;
      TextView btnDirectory = ViewBindings.findChildViewById(rootView, id);
      if (btnDirectory == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.fragmentAlbum;
      LinearLayout fragmentAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAlbum == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.rlAlbumBottomBar;
      LinearLayout rlAlbumBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumBottomBar == null) {
        break missingId;
      }

      id = R.id.rlDirectory;
      RelativeLayout rlDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rlDirectory == null) {
        break missingId;
      }

      id = R.id.rvCheckedMedia;
      RecyclerView rvCheckedMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvCheckedMedia == null) {
        break missingId;
      }

      id = R.id.rvDirectory;
      RecyclerView rvDirectory = ViewBindings.findChildViewById(rootView, id);
      if (rvDirectory == null) {
        break missingId;
      }

      id = R.id.tvImportNum;
      TextView tvImportNum = ViewBindings.findChildViewById(rootView, id);
      if (tvImportNum == null) {
        break missingId;
      }

      id = R.id.tvMediaHint;
      TextView tvMediaHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMediaHint == null) {
        break missingId;
      }

      id = R.id.vStubBarLayout;
      ViewStub vStubBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (vStubBarLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so any other root type throws ClassCastException even
      // when every child exists.
      return new AlbumActivityAlbumBinding((LinearLayout) rootView, btnCamera, btnClose,
          btnDirectory, btnNext, fragmentAlbum, ivArrow, rlAlbumBottomBar, rlDirectory,
          rvCheckedMedia, rvDirectory, tvImportNum, tvMediaHint, vStubBarLayout);
    }
    // Example: if btnNext is absent, the first three lookups succeed, the fourth breaks with id
    // equal to R.id.btnNext, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
