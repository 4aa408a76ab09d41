/*
 * Click handler for PlayerActivity. Action 0 hides the extra-settings panel when it is shown; when
 * the panel is hidden, it toggles the screen lock, swaps the lock icon, and hides the top and
 * bottom bars while locked or shows them when unlocked. Any other action acts as a back press.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;
import com.dalvenor.gemplayer.R;

public final class PlayerTapListener implements View.OnClickListener {

    
    public final int action;
    
    public final PlayerActivity player;
    
    public PlayerTapListener(PlayerActivity player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        PlayerActivity mPlayer = this.player;
        switch (action) {
        case 0:
            // In this branch isShown is true, so the visibility expression below always resolves
            // to GONE.
            if (mPlayer.settingMoreLayout.isShown()) {
                mPlayer.videoView.removeHideDockViewRunnable();
                mPlayer.videoView.HideDockViewRunnable();
                mPlayer.settingMoreLayout
                        .setVisibility(mPlayer.settingMoreLayout.isShown() ? View.GONE : View.VISIBLE);
            } else {
                // XOR with true flips the flag: false becomes true, and true becomes false.
                mPlayer.screenLocked ^= true;
                mPlayer.videoView.removeHideDockViewRunnable();
                mPlayer.videoView.HideDockViewRunnable();
                if (mPlayer.screenLocked) {
                    mPlayer.setViewImage(R.id.bntScreenLock, R.drawable.video_screen_lock);
                } else {
                    mPlayer.setViewImage(R.id.bntScreenLock, R.drawable.video_screen_unlock);
                }
                mPlayer.topLayout
                        .setVisibility(mPlayer.screenLocked ? View.GONE : View.VISIBLE);
                mPlayer.bottomLayout
                        .setVisibility(mPlayer.screenLocked ? View.GONE : View.VISIBLE);
            }
            break;
        default:
            int noOffset = PlayerActivity.NO_OFFSET;
            mPlayer.onBackPressed();
        }
    }

}
