/*
 * Turns a RecyclerView into a pager that shows one item per page. A PagerSnapHelper snaps
 * scrolling to whole items, and page events go to a PageCallback. When a child attaches, its page
 * is reported as selected with no bottom flag. When a child detaches, its page is reported as
 * released, together with whether the last vertical scroll was positive. When scrolling goes idle,
 * the snapped page is reported along with whether it is the last item. A callback must be set
 * before children attach or scrolling stops, because every event calls it directly.
 */
package com.daltetra.uisdk.manager.layout;

import pager.PageCallback;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LinearManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    public PageCallback pageCallback;
    //最近一次垂直滑动的距离
    public int scrollDy=0;

    /**
     * Created once per manager, attached in onAttachedToWindow, and also used to find the page
     * that settled when scrolling stops.
     */
    public final PagerSnapHelper snapHelper;


    public LinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper=new PagerSnapHelper();
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Removing before adding keeps the listener registered only once if the manager is
        // attached to a window again.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int position = getPosition(view);
        pageCallback.onPageSelected(position, false);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        // The flag is true when the most recent scrollVerticallyBy call had a positive dy.
        pageCallback.onPageReleased(scrollDy > 0, position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            boolean isBottom = false;
            View currentView = snapHelper.findSnapView(this);
            // Position 0 is reported when no snap view is found, for example when there are no
            // children.
            int currentPosition = 0;
            if (currentView != null) {
                currentPosition = getPosition(currentView);
            }
            // With 5 items, position 4 is the bottom. With 0 items the limit is -1, so the
            // fallback position 0 is not treated as bottom.
            if (currentPosition == getItemCount() - 1) {
                isBottom = true;
            }
            pageCallback.onPageSelected(currentPosition, isBottom);
        }
        super.onScrollStateChanged(state);
    }

    /**
     * 记录当前垂直滑动的距离
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before delegating, so it holds the requested dy rather than the distance actually
        // scrolled.
        scrollDy=dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

}
