/*
 * TimerTask that on each run sends empty message 50 to PlayerMusicActivity's handler, so the work
 * for that message runs on the handler's looper thread rather than the timer thread.
 */
package app.player;

import com.rd.mhzm.gem.PlayerMusicActivity;

import java.util.TimerTask;

public final class ProgressUpdateTask extends TimerTask {
    public final PlayerMusicActivity activity;

    public ProgressUpdateTask(final PlayerMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(50);
    }
}
