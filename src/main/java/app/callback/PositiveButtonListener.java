package app.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.common.MessageDialog;

import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.PlayerMusicActivity;

/**
 * Click handler shared by several screens; kind selects the job:
 * 0 closes the target activity (picture list back button), 1 closes KanBrowserActivity (title
 * back button), 2 opens or closes PlayerActivity's more-settings panel, 3 plays the previous track
 * in PlayerMusicActivity, 5 is MessageDialog's positive button.
 */
public final class PositiveButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PositiveButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((Activity) target).finish();
                break;
            case 1:
                ((KanBrowserActivity) target).finish();
                break;
            case 2: {
                PlayerActivity activity = (PlayerActivity) target;
                // Closing the panel re-arms the dock auto-hide; the panel state flips.
                if (activity.settingMoreLayout.isShown()) {
                    activity.videoView.removeHideDockViewRunnable();
                    activity.videoView.HideDockViewRunnable();
                }
                activity.settingMoreLayout.setVisibility(
                        activity.settingMoreLayout.isShown() ? View.GONE : View.VISIBLE);
                activity.updateSpeedUi(true);
                break;
            }
            case 3: {
                PlayerMusicActivity activity = (PlayerMusicActivity) target;
                // Goes back only when a previous track exists; no wrap-around.
                if (activity.currentIndex - 1 >= 0) {
                    activity.player.stop();
                    activity.playItem(activity.musicList.get(activity.currentIndex - 1));
                }
                break;
            }
            default:
                ((MessageDialog) target).handleButton(DialogInterface.BUTTON_POSITIVE);
                break;
        }
    }
}
