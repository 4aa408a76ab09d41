/*
 * Fills the sixteen view fields of DiscoverySearchActivity from the layout by id. It sets no
 * listeners, since the activity attaches its own in bindListeners. Each lookup throws with the
 * field name in its message when the id is missing or the view has another type. unbind is empty,
 * so the references stay after unbinding.
 */
package com.rd.mhzm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.DwWebView;
import com.dalvenor.gemplayer.R;

public class DiscoverySearchActivity_ViewBinding implements Unbinder {
  @UiThread
  public DiscoverySearchActivity_ViewBinding(DiscoverySearchActivity target, View source) {
    // The web view is looked up as DwWebView, the type whose loadPage the activity calls on every
    // search.
    target.mWvActive = Utils.findRequiredViewAsType(source, R.id.wvActive, "field 'mWvActive'", DwWebView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mTvTitleBack = Utils.findRequiredViewAsType(source, R.id.tvTitleBack, "field 'mTvTitleBack'", TextView.class);
    target.mTvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'mTvVideo'", TextView.class);
    // The underline indicators are bound as TextView, and search only changes their background
    // colour.
    target.mTVideoBottom = Utils.findRequiredViewAsType(source, R.id.tvVideoBottom, "field 'mTVideoBottom'", TextView.class);
    target.mRlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'mRlVideo'", RelativeLayout.class);
    target.mTvPhoto = Utils.findRequiredViewAsType(source, R.id.tvPhoto, "field 'mTvPhoto'", TextView.class);
    target.mTvPhotoBottom = Utils.findRequiredViewAsType(source, R.id.tvPhotoBottom, "field 'mTvPhotoBottom'", TextView.class);
    target.mRlPhoto = Utils.findRequiredViewAsType(source, R.id.rlPhoto, "field 'mRlPhoto'", RelativeLayout.class);
    target.mTvHashtags = Utils.findRequiredViewAsType(source, R.id.tvHashtags, "field 'mTvHashtags'", TextView.class);
    target.mTvHashtagsBottom = Utils.findRequiredViewAsType(source, R.id.tvHashtagsBottom, "field 'mTvHashtagsBottom'", TextView.class);
    target.mRlHashtags = Utils.findRequiredViewAsType(source, R.id.rlHashtags, "field 'mRlHashtags'", RelativeLayout.class);
    target.mTvUsers = Utils.findRequiredViewAsType(source, R.id.tvUsers, "field 'mTvUsers'", TextView.class);
    target.mTvUsersBottom = Utils.findRequiredViewAsType(source, R.id.tvUsersBottom, "field 'mTvUsersBottom'", TextView.class);
    target.mRlUsers = Utils.findRequiredViewAsType(source, R.id.rlUsers, "field 'mRlUsers'", RelativeLayout.class);
    // tv_delete_search_word is bound as an ImageView, so the layout must hold an ImageView or
    // subclass under this id.
    target.mTvDeleteSearchWord = Utils.findRequiredViewAsType(source, R.id.tv_delete_search_word, "field 'mTvDeleteSearchWord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
