package app.player;

import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.page.PageView;

/**
 * Holds the activity. No listener callbacks are overridden here.
 */
public final class ReaderPageViewListener implements PageView.PageViewListener {
    public final TextActivity activity;

    public ReaderPageViewListener(final TextActivity activity) {
        this.activity = activity;
    }
}
