/*
 * Butter Knife binder that fills the ViewHolder's two view fields from the item view by id when
 * constructed, and nulls them again in unbind.
 */
package com.talnevex.recyclerview_gallery;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.ui.DisplayImageView;
import com.dalvenor.gemplayer.R;

public class RecyclerViewShowImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewShowImageAdapter.ViewHolder target;

  @UiThread
  public RecyclerViewShowImageAdapter$ViewHolder_ViewBinding(
      final RecyclerViewShowImageAdapter.ViewHolder target, View source) {
    this.target = target;
    // Throws if no view has this id or if the view is not of the requested class; the string names
    // the field in that error.
    target.divPicture = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.divPicture, "field 'divPicture'", DisplayImageView.class);
    target.sdvPicLoading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sdvPicLoading, "field 'sdvPicLoading'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    RecyclerViewShowImageAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.divPicture = null;
    target.sdvPicLoading = null;
  }
}
