/*
 * Click handler for PlayerActivity: action 0 sets playbackSpeed to 2.0 and refreshes the speed
 * display, and any other action steps back 10 seconds and updates the progress display.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;

public final class PlaybackRewindListener implements View.OnClickListener {

    
    public final int action;
    
    public final PlayerActivity player;
    
    public PlaybackRewindListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity mPlayer;
        switch (action) {
        case 0:
            mPlayer = player;
            mPlayer.playbackSpeed = 2.0;
            mPlayer.updateSpeedUi(false);
            break;
        default:
            mPlayer = player;
            // Clamps at the start: from 4000 ms the seek goes to 0 rather than -6000.
            int tmp = Math.max(0, mPlayer.videoView.getPosition() - 10000);
            mPlayer.videoView.seekTo(tmp);
            mPlayer.updateProgressUi(tmp, mPlayer.videoView.getDuration());
        }
    }

}
