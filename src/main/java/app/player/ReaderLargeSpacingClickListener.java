/*
 * Click handler for TextActivity whose option picks the action. Option 0 goes back one page
 * through pageView. Any other value sets row spacing to 4, first in the activity's layout, then in
 * readController, and finally in the stored shared_read_row_spacing.
 */
package app.player;

import android.view.View;

import app.common.PrefsManager;
import app.common.PrefsStore;
import com.rd.mhzm.gem.TextActivity;

public final class ReaderLargeSpacingClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderLargeSpacingClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final TextActivity activity = this.activity;
        switch (option) {
            case 0:
                activity.pageView.prevPage();
                return;
            default:
                final int defaultMode = TextActivity.DEFAULT_INDEX;
                // The activity and readController both get the same value, 4, so the view and the
                // text layout stay in step.
                activity.applyRowSpacing(4);
                activity.readController.setRowSpacing(4);
                PrefsManager.getInstance().store.getClass();
                PrefsStore.putInt("shared_read_row_spacing", 4);
                return;
        }
    }
}
