/*
 * Binds the web view with id wvMore into ShowMoreActivity.mWvMore when ButterKnife.bind runs.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.DwWebView;
import com.dalvenor.gemplayer.R;

public class ShowMoreActivity_ViewBinding implements Unbinder {

    @UiThread
    public ShowMoreActivity_ViewBinding(ShowMoreActivity target, View view) {
        target.mWvMore = Utils.findRequiredViewAsType(view, R.id.wvMore, "field 'mWvMore'", DwWebView.class);
    }


    /**
     * Nothing is released here; mWvMore stays set after unbind.
     */
    @Override
    public void unbind() {
    }
}
