/*
 * Drives seeking in PlayerMusicActivity's player from a SeekBar, using the bar's tag to hold the
 * target position. Touch start pauses the player and seeds the tag with the current position, and
 * user drags overwrite the tag. Touch release moves both the bar and the player to that value and
 * resumes playback.
 */
package app.player;

import android.widget.SeekBar;

import com.rd.mhzm.gem.PlayerMusicActivity;

public final class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerMusicActivity activity;

    public MusicSeekBarListener(final PlayerMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            // Changes not made by the user leave the stored target untouched.
            seekBar.setTag(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        final PlayerMusicActivity activity = this.activity;
        activity.player.pause();
        seekBar.setTag(activity.player.getPosition());
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The cast expects the Integer tag stored by onStartTrackingTouch or by a user drag.
        seekBar.setProgress((Integer)seekBar.getTag());
        final PlayerMusicActivity activity = this.activity;
        activity.player.seekTo((Integer)seekBar.getTag());
        activity.player.start();
    }
}
