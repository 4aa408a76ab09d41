/*
 * A click listener whose only effect is to log an error-level line tagged with the view's tag
 * name.
 */
package com.rd.player.widget;

import android.util.Log;
import android.view.View;

public final class OnClickLogger implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Log.e("RdVideoView", "onClick: >>>>" + this);
    }
}
