/*
 * Replaces the contents of TextActivity's categories list with the given items and notifies
 * categoryAdapter, so its views refresh from the new data. Clearing and refilling in place keeps
 * the same list object, so existing references to it stay valid.
 */
package app.player;

import com.rd.mhzm.gem.TextActivity;

import java.util.ArrayList;

public final class ReaderListUpdater {
    public final TextActivity activity;

    public ReaderListUpdater(final TextActivity activity) {
        this.activity = activity;
    }

    public void replaceItems(final ArrayList items) {
        final TextActivity activity = this.activity;
        activity.categories.clear();
        activity.categories.addAll(items);
        activity.categoryAdapter.notifyDataSetChanged();
    }
}
