/*
 * Sets an ImageShowAdapter.ViewHolder's two image fields to views found by id in a source view,
 * and clears them again on unbind.
 */
package com.rd.mhzm.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.aux.Aux;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvenor.gemplayer.R;

public class ImageShowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageShowAdapter.ViewHolder target;

  @UiThread
  public ImageShowAdapter$ViewHolder_ViewBinding(ImageShowAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivVideoMark = Aux.b(source, R.id.ivVideoMark, "field 'ivVideoMark'", ImageView.class);
    target.ivShowImage = Aux.b(source, R.id.ivShowImage, "field 'ivShowImage'", SimpleDraweeView.class);
  }

  @Override
  @UiThread
  public void unbind() {
    ImageShowAdapter.ViewHolder target = this.target;
    // A repeat call finds the target already cleared and returns at once.
    if (target == null) return;
    this.target = null;

    target.ivVideoMark = null;
    target.ivShowImage = null;
  }
}
