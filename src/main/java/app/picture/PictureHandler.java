/*
 * Processes loader messages on the thread whose Looper was current when it was built, updating the
 * holder's views and refreshing the adapter.
 */
package app.picture;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class PictureHandler extends Handler {
    public final PictureAdapter adapter;

    public PictureHandler(PictureAdapter mAdapter) {
        super();
        adapter = mAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 21 shows the holder's loading view; 22 hides it and refreshes the list; 23 only
        // refreshes.
        if (msg.what == 21) {
            ((PictureAdapter.ViewHolder) msg.obj).loadingView.setVisibility(View.VISIBLE);
        } else if (msg.what == 22) {
            ((PictureAdapter.ViewHolder) msg.obj).loadingView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else if (msg.what == 23) {
            adapter.notifyDataSetChanged();
        }
    }
}
