/*
 * Places the items in one left-to-right row and moves them as the user scrolls. onLayoutChildren
 * puts down one anchor item, either where the leftmost child already was or centred on the
 * selection, and fill then grows the row outward in both directions until the padded width is
 * covered. scrollHorizontallyBy fills ahead of the scroll and trims the distance so the first or
 * last item's centre stops at the middle. It then shifts the children, drops those out of view and
 * fills the gap. fill, recycleOutside and the end checks all rely on child index 0 being the
 * leftmost item and the last index the rightmost. selectedPosition is written by the layout, the
 * idle-scroll listener and scrollToPosition, and the recentre flag carries a scrollToPosition
 * request into the next layout pass.
 */
package com.talnevex.recyclerview_gallery;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gallery layout: items sit in one row, vertically centred, and the selected item is
 * centred in the RecyclerView. The first and the last item can also reach the centre. When a
 * scroll comes to rest, the item the snap helper centres becomes the selected one and
 * onItemSelectedListener is told. The owner wires it up: sets recyclerView and initialPosition,
 * sets this as the layout manager, attaches snapHelper and adds scrollListener.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Receives the snapped child and its adapter position each time the settled item differs from
     * the previous selection, and, when recyclerView is set, once after the layout that first sets
     * the selection.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    /**
     * Adapter position of the leftmost attached child, refreshed after each fill and recycle;
     * reset to 0 when the adapter is empty.
     */
    public int firstVisiblePosition;
    /** Item centred by the first layout. */
    public int initialPosition;
    /** Currently selected (centred) item, -1 before the first layout. */
    public int selectedPosition = -1;
    /**
     * findSnapView picks the child whose centre is nearest the middle of the padded area, the same
     * point centreX gives, so the item drawn centred is the one reported.
     */
    public LinearSnapHelper snapHelper = new LinearSnapHelper();
    public ScrollListener scrollListener = new ScrollListener();
    public boolean attached;
    /**
     * Used only to post the first selection; while it is null, the first layout sets
     * selectedPosition without telling the listener.
     */
    public RecyclerView recyclerView;
    public OnItemSelectedListener onItemSelectedListener;
    /** Set by scrollToPosition: the next layout centres selectedPosition. */
    private boolean recentre;

    public GalleryLayoutManager() {
    }

    /** Reports the selection when a scroll comes to rest. */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Acts only when the scroll settles; while dragging or settling, the selection stays as it
         * was.
         */
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            View snapView = snapHelper.findSnapView(GalleryLayoutManager.this);
            // Null when there are no children, so an empty list never reports a selection from
            // here.
            if (snapView == null) {
                return;
            }
            int position = getPosition(snapView);
            // A scroll that settles back on the same item reports nothing.
            if (position != selectedPosition) {
                selectedPosition = position;
                dispatchSelected(rv, snapView, position);
            }
        }
    }

    private void dispatchSelected(RecyclerView rv, View view, int position) {
        // Either being null makes the report a no-op; the caller has already stored the selection.
        if (onItemSelectedListener != null && rv != null) {
            onItemSelectedListener.onItemSelected(rv, view, position);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrap-content params let each item measure to its own width, which the centring
        // arithmetic uses.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /**
     * Horizontal middle of the padded area: width 1080 with padding 40 on each side gives 40 +
     * 1000 / 2 = 540.
     */
    private int centreX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /** Adds the view of position at the end (or the start) with its left edge at left. */
    private View layoutItem(RecyclerView.Recycler recycler, int position, int left, boolean atStart) {
        // Inserting start items at index 0 keeps the children ordered left to right, which fill,
        // recycleOutside and scrollHorizontallyBy read through getChildAt.
        View view = recycler.getViewForPosition(position);
        if (atStart) {
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int w = getDecoratedMeasuredWidth(view);
        int h = getDecoratedMeasuredHeight(view);
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the item vertically in the padded height: a content height of 600 and an item
        // height of 400 give top = paddingTop + 100.
        int top = getPaddingTop() + (contentHeight - h) / 2;
        // At the start, the given edge is the item's right edge, so the item sits just left of the
        // current first child.
        if (atStart) {
            layoutDecoratedWithMargins(view, left - w, top, left, top + h);
        } else {
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
        }
        return view;
    }

    /** Fills both edges so the children cover the width plus extra pixels on each side. */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state, int extraStart, int extraEnd) {
        // Needs at least one child as a seed, which onLayoutChildren lays before calling it.
        if (getChildCount() == 0) {
            return;
        }
        int itemCount = state.getItemCount();
        View last = getChildAt(getChildCount() - 1);
        int right = getDecoratedRight(last);
        int next = getPosition(last) + 1;
        // Adds items after the last child until its right edge passes the padded right edge by
        // extraEnd, or the adapter runs out.
        while (right < getWidth() - getPaddingRight() + extraEnd && next < itemCount) {
            View v = layoutItem(recycler, next, right, false);
            right = getDecoratedRight(v);
            next++;
        }
        View first = getChildAt(0);
        int left = getDecoratedLeft(first);
        int prev = getPosition(first) - 1;
        // Mirror of the loop above for the left edge and extraStart, stopping at position 0.
        while (left > getPaddingLeft() - extraStart && prev >= 0) {
            View v = layoutItem(recycler, prev, left, true);
            left = getDecoratedLeft(v);
            prev--;
        }
        firstVisiblePosition = getPosition(getChildAt(0));
    }

    private void recycleOutside(RecyclerView.Recycler recycler) {
        // Walks backwards so that removing a child does not shift the indices still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Only children lying wholly beyond a padded edge are removed; a child that is partly
            // visible, or touches the edge exactly, stays.
            if (getDecoratedRight(child) < getPaddingLeft() || getDecoratedLeft(child) > getWidth() - getPaddingRight()) {
                removeAndRecycleView(child, recycler);
            }
        }
        if (getChildCount() > 0) {
            firstVisiblePosition = getPosition(getChildAt(0));
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        // An empty adapter clears the views and the selection, so the next non-empty layout
        // centres initialPosition again and reports it.
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            selectedPosition = -1;
            firstVisiblePosition = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // A relayout keeps the current scroll offset; the first one centres the initial item.
        boolean centre;
        int anchor;
        int anchorLeft = 0;
        // Keeps the leftmost child's position and left edge, so a relayout does not move the row.
        if (getChildCount() > 0 && !recentre) {
            View first = getChildAt(0);
            anchor = getPosition(first);
            anchorLeft = getDecoratedLeft(first);
            centre = false;
        } else {
            // A non-negative selectedPosition, from scrollToPosition or an earlier selection, wins
            // over initialPosition.
            anchor = selectedPosition >= 0 ? selectedPosition : initialPosition;
            centre = true;
        }
        // An out-of-range anchor is clamped and centred: anchor 7 with 5 items becomes 4.
        if (anchor < 0 || anchor >= itemCount) {
            anchor = Math.max(0, Math.min(anchor, itemCount - 1));
            centre = true;
        }
        // Cleared before laying out, so the request centres only this one pass.
        recentre = false;
        // getViewForPosition hands scrapped views back, so unchanged items are reused rather than
        // re-created.
        detachAndScrapAttachedViews(recycler);
        // Laid at x = 0 first, because its width is known only after measuring; it is then moved
        // into place.
        View anchorView = layoutItem(recycler, anchor, 0, false);
        int w = getDecoratedMeasuredWidth(anchorView);
        // Centring example: centreX 540 and width 300 give left 390; otherwise the old left edge
        // is restored.
        int left = centre ? centreX() - w / 2 : anchorLeft;
        offsetChildrenHorizontal(left - getDecoratedLeft(anchorView));
        fill(recycler, state, 0, 0);
        // The selection is unset on the first layout and after the adapter was empty; a
        // non-negative scrollToPosition stores its position itself, so it is not reported here.
        if (selectedPosition < 0) {
            selectedPosition = anchor;
            final View selectedView = anchorView;
            final int position = anchor;
            final RecyclerView rv = recyclerView;
            if (rv != null) {
                // Told after this layout pass, so the listener may scroll or change views.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchSelected(rv, selectedView, position);
                    }
                });
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        // A positive dx brings later items in from the right; the row is filled dx pixels past the
        // entering edge, so the end checks below can see the edge item when it is near.
        fill(recycler, state, dx < 0 ? -dx : 0, dx > 0 ? dx : 0);
        int centre = centreX();
        int delta = dx;
        // Scrolling towards the start: once item 0 is attached, its centre may not pass the
        // middle. With its centre at 400, the middle at 540 and dx -300, min(0, -140) = -140 and
        // max(-300, -140) = -140, so only 140 px are scrolled; an item already right of the middle
        // yields 0.
        if (dx < 0) {
            View first = getChildAt(0);
            if (getPosition(first) == 0) {
                int firstCentre = (getDecoratedLeft(first) + getDecoratedRight(first)) / 2;
                delta = Math.max(dx, Math.min(0, firstCentre - centre));
            }
        } else {
            // Same clamp at the end: the last item's centre stops at the middle, so the last item
            // can be centred but not pushed past it.
            View last = getChildAt(getChildCount() - 1);
            if (getPosition(last) == state.getItemCount() - 1) {
                int lastCentre = (getDecoratedLeft(last) + getDecoratedRight(last)) / 2;
                delta = Math.min(dx, Math.max(0, lastCentre - centre));
            }
        }
        // Children move opposite to dx: a positive delta shifts them left.
        offsetChildrenHorizontal(-delta);
        recycleOutside(recycler);
        fill(recycler, state, 0, 0);
        // Returning less than dx tells RecyclerView the edge was reached.
        return delta;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int firstPosition = getPosition(getChildAt(0));
        // Only the sign matters: targets left of the leftmost child scroll backwards and all
        // others forwards, until the target is laid out and calculateDtToFit takes over.
        return new PointF(targetPosition < firstPosition ? -1f : 1f, 0f);
    }

    @Override
    public void scrollToPosition(int position) {
        // No range check here; onLayoutChildren clamps an out-of-range value in the next layout
        // pass.
        selectedPosition = position;
        recentre = true;
        requestLayout();
    }

    /** Scrolls until the item's centre is at the centre of the RecyclerView. */
    @Override
    public void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new CenterSmoothScroller(rv.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    static final class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Moves the target's centre onto the box's centre and ignores snapPreference: box
            // 0..1080 (centre 540) and view 700..1000 (centre 850) give -310, shifting the view
            // 310 px left.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: one inch, which is densityDpi pixels, takes 100 ms; at 480
            // dpi that is about 0.21 ms per pixel.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
