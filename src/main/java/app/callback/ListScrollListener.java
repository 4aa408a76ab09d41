/*
 * Enables pull-to-refresh only while the list is scrolled fully to the top, by toggling the
 * activity's swipe layout on every scroll callback.
 */
package app.callback;

import android.view.View;
import android.widget.AbsListView;

import com.rd.mhzm.LocalDirectoryBrowserActivity;

public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final LocalDirectoryBrowserActivity activity;

    public ListScrollListener(LocalDirectoryBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Child indexes count from the first visible row, so this lookup gives the top row only
        // when firstVisibleItem is 0. That is the only case in which the check below reads it.
        View firstVisibleItemView = view.getChildAt(firstVisibleItem);
        LocalDirectoryBrowserActivity activity = this.activity;
        // 判断滚动到顶部
        if (firstVisibleItem == 0
                && (firstVisibleItemView == null || firstVisibleItemView
                        .getTop() == 0)) {
            activity.swipeLayout.setEnabled(true);
        } else {
            activity.swipeLayout.setEnabled(false);
        }
    }
}
