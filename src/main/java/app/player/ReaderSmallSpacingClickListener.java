/*
 * Click handler for TextActivity whose option picks the action. Option 0 sets row spacing to 2 in
 * the activity's layout, in readController and in the stored shared_read_row_spacing, in that
 * order. Any other value turns to the next page through pageView.
 */
package app.player;

import android.view.View;

import app.common.PrefsManager;
import app.common.PrefsStore;
import com.rd.mhzm.gem.TextActivity;

public final class ReaderSmallSpacingClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderSmallSpacingClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final TextActivity activity = this.activity;
        switch (option) {
            default:
                activity.pageView.nextPage();
                return;
            case 0:
                final int defaultMode = TextActivity.DEFAULT_INDEX;
                // The value 2 reaches all three places in one click, so the view, the text layout
                // and the next launch agree.
                activity.applyRowSpacing(2);
                activity.readController.setRowSpacing(2);
                PrefsManager.getInstance().store.getClass();
                PrefsStore.putInt("shared_read_row_spacing", 2);
                return;
        }
    }
}
