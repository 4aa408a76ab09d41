/*
 * Connects a PlayerActivity to the views of its inflated layout and releases them again. The
 * constructor looks up each required view under the given root, casts it, and stores it in a field
 * of the activity. It also wires both title-bar back buttons to the activity's onBack. unbind
 * reverses this: it clears every assigned field and both click listeners. The binding must be
 * constructed before the activity touches those fields, and they are null again once unbind
 * returns.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.PicGallery;
import com.rd.player.widget.RdVideoView;
import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;
import com.talnevex.recyclerview_gallery.SpeedRecyclerView;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null before clearing the activity's
   * fields.
   */
  private PlayerActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View viewIvTitleBack;

  private View viewIvVideoTitleBack;
  /**
   * Runs on the main thread with source as the root of the activity's layout, and every id below
   * must exist under it.
   */
  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;
    // Looks up the id under source and casts it to the given class; a missing view or a different
    // type throws IllegalStateException, with the quoted field text in the message.
    target.mrlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mrlTitleBar'", RelativeLayout.class);
    target.mrlVideoTitleBar = Utils.findRequiredViewAsType(source, R.id.rlVideoTitleBar, "field 'mrlVideoTitleBar'", RelativeLayout.class);
    target.mllVideoDetailPlayerTop = Utils.findRequiredViewAsType(source, R.id.llVideoDetailPlayerTop, "field 'mllVideoDetailPlayerTop'", LinearLayout.class);
    target.mllVideoDetailPlayerBottom = Utils.findRequiredViewAsType(source, R.id.llVideoDetailPlayerBottom, "field 'mllVideoDetailPlayerBottom'", LinearLayout.class);
    target.mrlVideoRepeatPlay = Utils.findRequiredViewAsType(source, R.id.rlVideoRepeatPlay, "field 'mrlVideoRepeatPlay'", RelativeLayout.class);
    target.mllSettingMore = Utils.findRequiredViewAsType(source, R.id.llSettingMore, "field 'mllSettingMore'", LinearLayout.class);
    target.mtvScreenLock = Utils.findRequiredViewAsType(source, R.id.bntScreenLock, "field 'mtvScreenLock'", ImageView.class);
    target.mTvTitleName = Utils.findRequiredViewAsType(source, R.id.tvTitleName, "field 'mTvTitleName'", TextView.class);
    target.mTvVideoTitleName = Utils.findRequiredViewAsType(source, R.id.tvVideoTitleName, "field 'mTvVideoTitleName'", TextView.class);
    target.mTvVideoTitleExtra = Utils.findRequiredViewAsType(source, R.id.tvVideoTitleExtra, "field 'mTvVideoTitleExtra'", TextView.class);
    target.msbVideoRepeatPlay = Utils.findRequiredViewAsType(source, R.id.sbVideoRepeatPlay, "field 'msbVideoRepeatPlay'", SwitchButton.class);
    target.msbAutoPlayNext = Utils.findRequiredViewAsType(source, R.id.sbAutoPlayNext, "field 'msbAutoPlayNext'", SwitchButton.class);
    target.mTvVideoSpeed = Utils.findRequiredViewAsType(source, R.id.tvVideoSpeed, "field 'mTvVideoSpeed'", TextView.class);
    target.mTvShowVideoSpeed = Utils.findRequiredViewAsType(source, R.id.tvShowVideoSpeed, "field 'mTvShowVideoSpeed'", TextView.class);
    // Seven speed labels, from slow 4x through 1x to fast 4x, are only bound here; their click
    // handling is left to the activity.
    target.mTvSlow4x = Utils.findRequiredViewAsType(source, R.id.tvSlow4x, "field 'mTvSlow4x'", TextView.class);
    target.mTvSlow3x = Utils.findRequiredViewAsType(source, R.id.tvSlow3x, "field 'mTvSlow3x'", TextView.class);
    target.mTvSlow2x = Utils.findRequiredViewAsType(source, R.id.tvSlow2x, "field 'mTvSlow2x'", TextView.class);
    target.mTv1x = Utils.findRequiredViewAsType(source, R.id.tv1x, "field 'mTv1x'", TextView.class);
    target.mTvFast2x = Utils.findRequiredViewAsType(source, R.id.tvFast2x, "field 'mTvFast2x'", TextView.class);
    target.mTvFast3x = Utils.findRequiredViewAsType(source, R.id.tvFast3x, "field 'mTvFast3x'", TextView.class);
    target.mTvFast4x = Utils.findRequiredViewAsType(source, R.id.tvFast4x, "field 'mTvFast4x'", TextView.class);
    // The playback view and the picture gallery below are stored the same way as plain widgets.
    target.mRdVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mRdVideoView'", RdVideoView.class);
    target.mRlPreview = Utils.findRequiredViewAsType(source, R.id.rlPreview, "field 'mRlPreview'", RelativeLayout.class);
    target.mPicGallery = Utils.findRequiredViewAsType(source, R.id.pgPicture, "field 'mPicGallery'", PicGallery.class);
    target.msbVideoSpeed = Utils.findRequiredViewAsType(source, R.id.sbVideoSpeed, "field 'msbVideoSpeed'", SeekBar.class);
    target.msbPlayer = Utils.findRequiredViewAsType(source, R.id.sbVideoDetailPlayer, "field 'msbPlayer'", SeekBar.class);
    target.mbtnVideoPlayOrPause = Utils.findRequiredViewAsType(source, R.id.btnVideoPlayOrPause, "field 'mbtnVideoPlayOrPause'", ImageView.class);
    target.mflBottomThumbnail = Utils.findRequiredViewAsType(source, R.id.tmpBottomThumbnail, "field 'mflBottomThumbnail'", FrameLayout.class);
    target.mRecyclerViewThumbnail = Utils.findRequiredViewAsType(source, R.id.rvThumbnail, "field 'mRecyclerViewThumbnail'", SpeedRecyclerView.class);
    View view;
    // One local is reused for each click target; each view is also kept in a field so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.ivTitleBack, "method 'onBack'");
    viewIvTitleBack = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // quick double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's final target parameter, not this.target, so the handler does not
        // depend on that field.
        target.onBack(v);
      }
    });
    // The second back button, in the video title bar, is routed to the same onBack handler as the
    // first.
    view = Utils.findRequiredView(source, R.id.ivVideoTitleBack, "method 'onBack'");
    viewIvVideoTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the field is cleared. A second call to unbind would
    // therefore throw NullPointerException when it dereferences the null target.
    PlayerActivity target = this.target;
    this.target = null;

    // Nulling each field drops the activity's references to the views it was given.
    target.mrlTitleBar = null;
    target.mrlVideoTitleBar = null;
    target.mllVideoDetailPlayerTop = null;
    target.mllVideoDetailPlayerBottom = null;
    target.mrlVideoRepeatPlay = null;
    target.mllSettingMore = null;
    target.mtvScreenLock = null;
    target.mTvTitleName = null;
    target.mTvVideoTitleName = null;
    target.mTvVideoTitleExtra = null;
    target.msbVideoRepeatPlay = null;
    target.msbAutoPlayNext = null;
    target.mTvVideoSpeed = null;
    target.mTvShowVideoSpeed = null;
    target.mTvSlow4x = null;
    target.mTvSlow3x = null;
    target.mTvSlow2x = null;
    target.mTv1x = null;
    target.mTvFast2x = null;
    target.mTvFast3x = null;
    target.mTvFast4x = null;
    target.mRdVideoView = null;
    target.mRlPreview = null;
    target.mPicGallery = null;
    target.msbVideoSpeed = null;
    target.msbPlayer = null;
    target.mbtnVideoPlayOrPause = null;
    target.mflBottomThumbnail = null;
    target.mRecyclerViewThumbnail = null;

    // Each anonymous listener captured the activity, so it is removed from its view so the view no
    // longer refers to the activity.
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
    viewIvVideoTitleBack.setOnClickListener(null);
    viewIvVideoTitleBack = null;
  }
}
