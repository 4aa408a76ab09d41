/*
 * Scroll listener for an AbsListView whose two callbacks have empty bodies, so registering it
 * gives scroll events no effect.
 */
package app.player;

import android.widget.AbsListView;

public final class EmptyScrollListener implements AbsListView.OnScrollListener {
    public EmptyScrollListener() {
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleCount,
                         final int totalCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    }
}
