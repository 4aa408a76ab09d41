/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException during layout and reports it. It
 * also smooth-scrolls a target item to the centre rather than to the nearest edge.
 * smoothScrollToPosition can first record the on-screen rectangles of the RecyclerView and its
 * parent into two shared Rect fields. It then starts a CenterSmoothScroller, whose
 * calculateDtToFit reads those rects to shift the centre it aims at.
 */
package com.dalrivio.common.helper

import android.content.Context
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import logger.ErrorReporter

/**
 * RecyclerView.IndexOutOfBoundsException
 */
class WrapContentLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean,
    private var enableFull: Boolean
) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The exception is reported and not rethrown, so that layout pass is dropped instead
            // of crashing the app.
            ErrorReporter.report(e)
        }
    }

    private inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * At 480 dpi this gives about 0.21 ms per pixel, while at 160 dpi it gives 0.625, so
         * lower-density screens take longer for each pixel.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            //返回滑动一个pixel需要多少毫秒
            return 100f / displayMetrics.densityDpi
        }

        //居中效果, 子View和RecyclerView的中心添加offset ，让紧贴着屏幕的Item也能滚动到屏幕中心
        override fun calculateDtToFit(
            viewStart: Int, viewEnd: Int,
            boxStart: Int, boxEnd: Int, snapPreference: Int
        ): Int {
            var boxEnd = boxEnd
            val parentWidth = parentRect.width()
            if (parentWidth > 0 && !recyclerRect.isEmpty) {
                val startDis = recyclerRect.left - parentRect.left
                val endDis = parentRect.right - recyclerRect.right
                // When the RecyclerView sits further from the parent's left edge than from its
                // right, the box shrinks to the parent width minus twice the left gap. For
                // example, a parent 1080 wide with a left gap of 100 and a right gap of 80 gives
                // boxEnd 880.
                if (startDis > endDis) {
                    boxEnd = parentWidth - startDis * 2
                }
            }
            // Returns the box centre minus the view centre and ignores snapPreference. For
            // example, a box of 0..1000 and a view of 800..900 give 500 - 850 = -350.
            return (boxStart + (boxEnd - boxStart) / 2f - (viewStart + (viewEnd - viewStart) / 2f)).toInt()
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // The rects are filled only when enableFull is set; otherwise they stay empty, and
        // calculateDtToFit centres within the normal box.
        if (enableFull) {
            recyclerView.getGlobalVisibleRect(recyclerRect)
            val parent = recyclerView.parent
            if (parent is ViewGroup) {
                parent.getGlobalVisibleRect(parentRect)
            }
        }
        val linearSmoothScroller: RecyclerView.SmoothScroller =
            CenterSmoothScroller(recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    private val recyclerRect = Rect()
    private val parentRect = Rect()
}
