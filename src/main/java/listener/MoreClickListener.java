package listener;

import android.view.View;

/**
 * The "more" button of a music list row. The row offers no further actions, so a tap only
 * consumes the click (it must not reach the row, which would switch the track).
 */
public final class MoreClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
