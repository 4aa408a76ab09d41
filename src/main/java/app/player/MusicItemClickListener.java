/*
 * Item-click listener for a music list that reads PlayerMusicActivity.DEFAULT_INDEX into a local
 * and takes no other action on the click.
 */
package app.player;

import android.view.View;
import android.widget.AdapterView;

import com.rd.mhzm.gem.PlayerMusicActivity;

public final class MusicItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(final AdapterView adapterview, final View view, final int pos, final long id) {
        final int defaultState = PlayerMusicActivity.DEFAULT_INDEX;
    }
}
