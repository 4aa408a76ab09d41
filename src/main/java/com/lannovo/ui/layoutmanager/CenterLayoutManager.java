/*
 * A LinearLayoutManager whose smooth scrolls end with the target item centred, optionally on the
 * visible centre of the RecyclerView's parent instead of its own. smoothScrollToPosition fills the
 * two shared rects when clipToParent is set and hands them to a CenterSmoothScroller, whose
 * calculateDtToFit uses them to move the centre of the box. Layout passes that throw
 * IndexOutOfBoundsException are logged and dropped rather than crashing.
 */
package com.lannovo.ui.layoutmanager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Reused on every scroll and passed by reference to each scroller; they stay empty until a
     * scroll runs with clipToParent set.
     */
    public final Rect childRect = new Rect();
    public final Rect parentRect = new Rect();

    public boolean clipToParent;

    /**
     * Only the XML inflation constructor is offered.
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the superclass throws IndexOutOfBoundsException, this layout pass is abandoned
            // and the error is only logged.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CenterLayoutManager", "onLayoutChildren：meet a IOOBE in RecyclerView" + e.toString());
        }

    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public Rect viewRect;
        public Rect parentRect;

        public CenterSmoothScroller(Context context, Rect child, Rect parent) {
            super(context);
            this.viewRect = child;
            this.parentRect = parent;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                int snapPreference) {
            // With empty rects this skips the adjustment and centres the view in the
            // RecyclerView's own box.
            final int parentWidth = parentRect.width();
            if (parentWidth > 0 && !viewRect.isEmpty()) {
                int leftDiff = viewRect.left - parentRect.left;
                int rightDiff = parentRect.right - viewRect.right;
                // Only when the RecyclerView sits further from the parent's left edge is the box
                // shrunk. Example: parent 0..1000, RecyclerView 200..900 gives leftDiff 200,
                // rightDiff 100, boxEnd 600, so with boxStart 0 the box centre is 300, which is
                // the parent's centre at 500 in the RecyclerView's coordinates.
                if (leftDiff > rightDiff) {
                    boxEnd = parentWidth - leftDiff * 2;
                }
            }
            // Distance from the view's centre to the box centre; a positive result moves the view
            // toward the end.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            //when densityDpi=400, return 0.25f
            return 100f / displayMetrics.densityDpi;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        // Both rects are global visible bounds, so the differences taken in calculateDtToFit share
        // one coordinate space.
        if (clipToParent) {
            recyclerView.getGlobalVisibleRect(childRect);
            ViewParent parent = recyclerView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) parent;
                p.getGlobalVisibleRect(parentRect);
            }
        }
        CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext(),
                childRect, parentRect);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
