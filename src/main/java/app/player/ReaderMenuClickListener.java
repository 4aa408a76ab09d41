/*
 * Click handler for TextActivity. Option 0 toggles the menus and then flips settingLayout between
 * shown and hidden. Any other option sets page mode 4 in both the field and readController, then
 * rearranges the window.
 */
package app.player;

import android.view.View;

import com.rd.mhzm.gem.TextActivity;

public final class ReaderMenuClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderMenuClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final TextActivity activity = this.activity;
        switch (option) {
            default:
                activity.pageMode = 4;
                activity.readController.setPageMode(4);
                activity.rearrangeWindow();
                return;
            case 0:
                final int defaultMode = TextActivity.DEFAULT_INDEX;
                activity.toggleMenu();
                final View layout = activity.settingLayout;
                final int visibility = layout.getVisibility();
                // 8 is View.GONE: only GONE turns into VISIBLE, while VISIBLE or INVISIBLE both
                // become GONE.
                final int show = visibility == 8 ? 0 : 8;
                layout.setVisibility(show);
                return;
        }
    }
}
