/*
 * Shows or hides PlayerActivity's top bar, bottom bar and screen-lock button together when the
 * dock visibility changes. The call returns early while settingMoreLayout is visible. On a locked
 * screen only the lock button follows the flag. A hide request also sets the hide-navigation flag
 * on the first child of the content root.
 */
package app.player;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.dock.DockVisibilityListener;
import com.rd.mhzm.gem.PlayerActivity;

public final class DockController implements DockVisibilityListener {
    public final PlayerActivity activity;

    public DockController(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setDockViewVisibility(boolean visible) {
        final int noOffset = PlayerActivity.NO_OFFSET;
        final PlayerActivity activity = this.activity;
        Log.e(activity.logTag, "onSetDockViewVisibility: " + visible + " " + activity.screenLocked);
        final View settingMoreLayout = activity.settingMoreLayout;
        // 0 is View.VISIBLE, so while the extra settings panel is open nothing changes, not even
        // on a hide request.
        if (settingMoreLayout.getVisibility() == 0) {
            Log.e(activity.logTag, "onSetDockViewVisibility: xxxx");
            return;
        }
        final boolean locked = activity.screenLocked;
        // 0 and 8 are View.VISIBLE and View.GONE, so hidden bars give up their layout space.
        final int topVisibility = visible ? 0 : 8;
        if (!locked) {
            activity.topLayout.setVisibility(topVisibility);
            final View bottomLayout = activity.bottomLayout;
            final int bottomVisibility = visible ? 0 : 8;
            bottomLayout.setVisibility(bottomVisibility);
        }
        final View screenLockButton = activity.screenLockButton;
        final int lockVisibility = visible ? 0 : 8;
        screenLockButton.setVisibility(lockVisibility);
        if (!visible) {
            // 隐藏导航栏
            ((ViewGroup)activity.findViewById(android.R.id.content))
                    .getChildAt(0).setSystemUiVisibility(2);
        }
    }
}
