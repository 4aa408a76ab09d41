/*
 * Sets a ShowListGalleryAdapter.ViewHolder's three picture views from views found by id in the
 * row, and nulls them on unbind. The holder's constructor reaches this class through
 * ButterKnife.bind.
 */
package com.rd.mhzm.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.aux.Aux;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.ui.DisplayImageView;
import com.dalvenor.gemplayer.R;

public class ShowListGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowListGalleryAdapter.ViewHolder target;

  @UiThread
  public ShowListGalleryAdapter$ViewHolder_ViewBinding(ShowListGalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.divPicture = Aux.b(source, R.id.divPicture, "field 'divPicture'", DisplayImageView.class);
    target.sdvPicLoading = Aux.b(source, R.id.sdvPicLoading, "field 'sdvPicLoading'", SimpleDraweeView.class);
    target.sdvPicture = Aux.b(source, R.id.sdvPicture, "field 'sdvPicture'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ShowListGalleryAdapter.ViewHolder target = this.target;
    // Runs once per binding: after this call the binding holds no target.
    this.target = null;

    target.divPicture = null;
    target.sdvPicLoading = null;
    target.sdvPicture = null;
  }
}
