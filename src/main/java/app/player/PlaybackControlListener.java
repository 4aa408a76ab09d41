/*
 * Click handler for PlayerActivity in which action picks the job. Action 0 sets playbackSpeed to
 * 0.333 and refreshes the speed display; any other action pauses playback when it is in progress
 * and starts it otherwise.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;

public final class PlaybackControlListener implements View.OnClickListener {

    
    public final int action;
    
    public final PlayerActivity player;
    
    public PlaybackControlListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity mPlayer;
        switch (action) {
        case 0:
            mPlayer = player;
            mPlayer.playbackSpeed = 0.333;
            mPlayer.updateSpeedUi(false);
            break;
        default:
            mPlayer = player;
            // Starting playback also shows the dock view; pausing leaves the dock view as it is.
            if (mPlayer.videoView.isInPlaybackState()) {
                mPlayer.pausePlayback();
            } else {
                mPlayer.startPlayback();
                mPlayer.videoView.showDockView();
            }
        }
    }

}
