/*
 * Fills PicDisplayActivity's main layout, picture gallery, index text and description text from
 * the root view, with no click listeners. The activity is kept only so that unbind can null those
 * four fields. A second unbind throws IllegalStateException.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.PicGallery;
import com.dalvenor.gemplayer.R;

public class PicDisplayActivity_ViewBinding implements Unbinder {
    private PicDisplayActivity target;

    @UiThread
    public PicDisplayActivity_ViewBinding(PicDisplayActivity target, View source) {
        this.target = target;

        target.MainView = Utils.findRequiredViewAsType(source, R.id.rlDisplayMain, "field 'MainView'", RelativeLayout.class);
        target.mPicGallery = Utils.findRequiredViewAsType(source, R.id.pgPicture, "field 'mPicGallery'", PicGallery.class);
        target.mTvPicIndex = Utils.findRequiredViewAsType(source, R.id.tvPictureIndex, "field 'mTvPicIndex'", TextView.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tvPictureDescription, "field 'mTvDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        PicDisplayActivity target = this.target;
        // A second call finds the target already cleared and throws, instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.MainView = null;
        target.mPicGallery = null;
        target.mTvPicIndex = null;
        target.mTvDescription = null;
    }
}
