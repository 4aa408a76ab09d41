/*
 * Keeps PlayerActivity's thumbnail strip in step with the selected item by scrolling it to the
 * position that pictureAdapter.positionList gives for the selection.
 */
package app.player;

import android.view.View;
import android.widget.AdapterView;

import com.rd.mhzm.gem.PlayerActivity;

public final class PlayerListScrollListener implements AdapterView.OnItemSelectedListener {

    
    public final PlayerActivity activity;
    
    public PlayerListScrollListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        PlayerActivity mActivity = this.activity;
        // Each entry is cast to Integer, so positionList must hold one for every position that can
        // be selected.
        mActivity.thumbnailRecycler.smoothScrollToPosition(
                ((Integer)(mActivity.pictureAdapter.positionList.get(position))).intValue());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
