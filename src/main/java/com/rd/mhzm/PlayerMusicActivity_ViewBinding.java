/*
 * Connects each view field of PlayerMusicActivity to the view with the matching resource id in the
 * given layout, and sets those fields back to null on unbind.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.ui.ExtMenuSeekBar;
import com.dalvenor.gemplayer.R;

public class PlayerMusicActivity_ViewBinding implements Unbinder {
  private PlayerMusicActivity target;

  @UiThread
  public PlayerMusicActivity_ViewBinding(PlayerMusicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the field name string goes into that error message.
    target.mivMusicBack = Utils.findRequiredViewAsType(source, R.id.ivMusicBack, "field 'mivMusicBack'", ImageView.class);
    target.mtvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'mtvMusicName'", TextView.class);
    target.mivMusicList = Utils.findRequiredViewAsType(source, R.id.ivMusicList, "field 'mivMusicList'", ImageView.class);
    target.mllTitleBarRightMusicSettingMore = Utils.findRequiredViewAsType(source, R.id.llTitleBarRightMusicSettingMore, "field 'mllTitleBarRightMusicSettingMore'", LinearLayout.class);
    target.mtvMusicPrevious = Utils.findRequiredViewAsType(source, R.id.tv_music_previous, "field 'mtvMusicPrevious'", TextView.class);
    target.mtvMusicNext = Utils.findRequiredViewAsType(source, R.id.tv_music_next, "field 'mtvMusicNext'", TextView.class);
    target.mtvMusicStart = Utils.findRequiredViewAsType(source, R.id.tv_music_start, "field 'mtvMusicStart'", TextView.class);
    target.mtvMusicStartTime = Utils.findRequiredViewAsType(source, R.id.tv_music_start_time, "field 'mtvMusicStartTime'", TextView.class);
    target.mtvMusicEndTime = Utils.findRequiredViewAsType(source, R.id.tv_music_end_time, "field 'mtvMusicEndTime'", TextView.class);
    target.msbMusicPlayer = Utils.findRequiredViewAsType(source, R.id.sb_music_player, "field 'msbMusicPlayer'", ExtMenuSeekBar.class);
    target.mivMusicPlayCover = Utils.findRequiredViewAsType(source, R.id.ivMusicPlayCover, "field 'mivMusicPlayCover'", ImageView.class);
    target.mPlayProgressBar = Utils.findRequiredViewAsType(source, R.id.pbMusicPlay, "field 'mPlayProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerMusicActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the layout's views.
    target.mivMusicBack = null;
    target.mtvMusicName = null;
    target.mivMusicList = null;
    target.mllTitleBarRightMusicSettingMore = null;
    target.mtvMusicPrevious = null;
    target.mtvMusicNext = null;
    target.mtvMusicStart = null;
    target.mtvMusicStartTime = null;
    target.mtvMusicEndTime = null;
    target.msbMusicPlayer = null;
    target.mivMusicPlayCover = null;
    target.mPlayProgressBar = null;
  }

}
