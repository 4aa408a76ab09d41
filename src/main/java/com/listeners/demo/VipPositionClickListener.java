/*
 * Sends a click on a VipActivity view to togglePlayback when position is 0, and to
 * onForeverRowClick otherwise.
 */
package com.listeners.demo;

import android.view.View;

public final class VipPositionClickListener implements View.OnClickListener {
    public final int position;
    public final VipActivity activity;

    public VipPositionClickListener(VipActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero position takes the default branch, not only 1.
        switch (position) {
            case 0:
                VipActivity.togglePlayback(activity, view);
                break;
            default:
                VipActivity.onForeverRowClick(activity, view);
                break;
        }
    }
}
