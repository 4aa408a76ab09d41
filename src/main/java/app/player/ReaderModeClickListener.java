/*
 * Click handler for TextActivity. Option 0 flips settingLayout between hidden and shown and saves
 * the current pageMode under shared_read_mode. Any other option sets page mode 0 in the field and
 * readController, then rearranges the window.
 */
package app.player;

import android.view.View;

import app.common.PrefsManager;
import app.common.PrefsStore;
import com.rd.mhzm.gem.TextActivity;

public final class ReaderModeClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderModeClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        TextActivity activity = this.activity;
        switch (option) {
            default:
                activity.pageMode = 0;
                activity.readController.setPageMode(0);
                activity.rearrangeWindow();
                return;
            case 0:
                final View layout = activity.settingLayout;
                final int visibility = layout.getVisibility();
                // Only GONE shows the layout; VISIBLE and INVISIBLE both hide it.
                if (visibility == 8) {
                    layout.setVisibility(0);
                } else {
                    layout.setVisibility(8);
                }
                PrefsManager manager = PrefsManager.getInstance();
                // This branch saves pageMode as it stands, for example 3 or 4 as set by the mode
                // listeners, without changing it.
                final int pageMode = activity.pageMode;
                manager.store.getClass();
                PrefsStore.putInt("shared_read_mode", pageMode);
                return;
        }
    }
}
