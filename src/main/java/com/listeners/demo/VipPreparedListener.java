package com.listeners.demo;

import android.media.MediaPlayer;

/**
 * Holds no state. Once the player is prepared, it is handed to VipActivity.startPlayback.
 */
public final class VipPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * @param mediaPlayer the MediaPlayer that is ready
     *                    for playback
     */
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VipActivity.startPlayback(mediaPlayer);
    }
}
