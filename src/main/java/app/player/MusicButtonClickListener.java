/*
 * Forwards a click on a music row's button to PlayerMusicActivity's handler as message 21,
 * carrying the row position fixed at construction.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.PlayerMusicActivity;

public final class MusicButtonClickListener implements View.OnClickListener {
    public final PlayerMusicActivity.MusicListAdapter owner;
    public final int position;

    public MusicButtonClickListener(PlayerMusicActivity.MusicListAdapter adapter, int pos) {
        owner = adapter;
        position = pos;
    }

    @Override
    public void onClick(final View v) {
        PlayerMusicActivity activity = owner.activity;
        // sendToTarget only queues the message, so the handler reads the boxed position after this
        // click returns.
        activity.handler.obtainMessage(21, Integer.valueOf(position)).sendToTarget();
    }
}
