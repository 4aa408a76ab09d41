/*
 * Assigns a GalleryAdapter row holder's picture view and loading animation view, and clears both
 * fields on unbind.
 */
package com.rd.mhzm.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.ui.DisplayImageView;
import com.dalvenor.gemplayer.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryAdapter.ViewHolder target;

    @UiThread
    public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
        // Writes package-private ViewHolder fields, which works because this class shares the
        // holder's package.
        target.divPicture = Utils.findRequiredViewAsType(source, R.id.divPicture, "field 'divPicture'", DisplayImageView.class);
        target.sdvPicLoading = Utils.findRequiredViewAsType(source, R.id.sdvPicLoading, "field 'sdvPicLoading'", SimpleDraweeView.class);
        this.target = target;
    }

    @Override
    public void unbind() {
        GalleryAdapter.ViewHolder target = this.target;
        // Unlike the activity bindings, a repeated unbind returns quietly instead of throwing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.divPicture = null;
        target.sdvPicLoading = null;
    }
}
