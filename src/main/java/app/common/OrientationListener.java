/*
 * Turns raw device angles into 0, 90, 180 or 270 and acts on the PlayerActivity held as the
 * callback's target whenever that value changes. At 0 and 180 it calls setFullScreen. At 90 and
 * 270 it changes window and system UI flags and runs activityTask, but only while the video view
 * is in state 3.
 */
package app.common;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.ViewGroup;

import com.rd.mhzm.gem.PlayerActivity;
import com.synerel.gplay.ForwardingHandler;

public final class OrientationListener extends OrientationEventListener {
    public int currentOrientation;
    /**
     * The last value passed on to the callback. disable() sets it to -1, so the next snapped
     * reading is always reported.
     */
    public int notifiedOrientation;
    public ForwardingHandler callback;

    public OrientationListener(Context context) {
        super(context);
    }

    @Override
    public final void disable() {
        super.disable();
        notifiedOrientation = -1;
    }

    @Override
    public final void onOrientationChanged(int i) {
        if (i == -1) {
            return;
        }
        int orientation = currentOrientation;
        int diff;
        // Only snap to a new quadrant once the angle has moved at least 50 degrees away
        if (orientation == -1 || Math.min(diff = Math.abs(i - orientation), 360 - diff) >= 50) {
            // Rounds to the nearest multiple of 90 and wraps 360 to 0: 60 gives (105/90)*90 = 90,
            // and 350 gives 360 % 360 = 0. Circular distance is used, so from 0 a reading of 340
            // is only 20 away and keeps 0.
            orientation = (i + 45) / 90 * 90 % 360;
        }
        currentOrientation = orientation;
        if (notifiedOrientation != orientation) {
            notifiedOrientation = orientation;
            ForwardingHandler callback = this.callback;
            if (callback != null) {
                PlayerActivity playerActivity = (PlayerActivity) callback.target;
                if (orientation == 0 || orientation == 180) {
                    playerActivity.setFullScreen();
                } else if (orientation == 90 || orientation == 270) {
                    if (playerActivity.videoView.getState() == 3 && playerActivity.getRequestedOrientation() != 6) {
                        ((ViewGroup) playerActivity.findViewById(16908290)).getChildAt(0).setSystemUiVisibility(2);
                        playerActivity.getWindow().addFlags(1024);
                        playerActivity.runOnUiThread(playerActivity.activityTask);
                    }
                }
            }
        }
    }
}
