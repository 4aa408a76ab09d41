/*
 * Click handler for PlayerActivity: action 0 sets playbackSpeed to 3.0 and refreshes the speed
 * display, and any other action skips ahead 30 seconds and updates the progress display.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;

public final class PlaybackForwardListener implements View.OnClickListener {

    
    public final int action;
    
    public final PlayerActivity player;
    
    public PlaybackForwardListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity mPlayer;
        switch (action) {
        case 0:
            mPlayer = player;
            mPlayer.playbackSpeed = 3.0;
            mPlayer.updateSpeedUi(false);
            break;
        default:
            mPlayer = player;
            int pos = mPlayer.videoView.getPosition();
            // Caps the target one second before the end: at 50000 ms in a 70000 ms video, the seek
            // goes to 69000 rather than 80000.
            int tmp = Math.min(mPlayer.videoView.getDuration() - 1000, pos + 30000);
            mPlayer.videoView.seekTo(tmp);
            mPlayer.updateProgressUi(tmp, mPlayer.videoView.getDuration());
        }
    }

}
