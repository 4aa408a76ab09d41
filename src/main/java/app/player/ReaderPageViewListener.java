package app.player;

import android.view.View;

import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.page.PageView;

/**
 * The reader's page taps: the centre shows or hides the menus; while they show, a tap elsewhere
 * closes them instead of turning the page.
 */
public final class ReaderPageViewListener implements PageView.PageViewListener {
    public final TextActivity activity;

    public ReaderPageViewListener(final TextActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canTurnPage() {
        if (activity.topMenu.getVisibility() != View.VISIBLE) {
            return true;
        }
        activity.toggleMenu();
        return false;
    }

    @Override
    public void onCenterClick() {
        activity.toggleMenu();
    }
}
