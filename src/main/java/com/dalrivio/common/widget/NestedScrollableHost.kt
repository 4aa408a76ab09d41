/*
 * Lets a single child that scrolls sit inside a ViewPager2 and decides, gesture by gesture,
 * whether the nearest ancestor ViewPager2 may take over the touch. Each intercepted event goes to
 * handleTouch, which reads the pager's orientation through parentViewPager and asks the child,
 * through Int.canScroll, whether it can still scroll along that axis. It then switches the direct
 * parent's requestDisallowInterceptTouchEvent flag on or off. The down position stored on
 * ACTION_DOWN is the origin that later ACTION_MOVE events measure against, so a move without a
 * preceding down measures from a stale point.
 */
package com.dalrivio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

/**
 * 嵌套滑动
 */
class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The receiver is a ViewPager2 orientation: 0 is horizontal and 1 is vertical. Any other value
     * throws. The delta's sign is negated because a finger moving right (positive delta) scrolls
     * content toward its start, so the check is in direction -1. With no child, the answer is
     * false.
     */
    fun Int.canScroll(delta: Float): Boolean {
        if (this == 0) return child?.canScrollHorizontally(-delta.sign.toInt()) ?: false
        if (this == 1) return child?.canScrollVertically(-delta.sign.toInt()) ?: false
        throw IllegalArgumentException()
    }

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    // 向上查找最近的 ViewPager2
    private val parentViewPager: ViewPager2?
        get() {
            var view: View? = parent as? View
            while (view != null && view !is ViewPager2) {
                view = view.parent as? View
            }
            return view as? ViewPager2
        }

    fun handleTouch(e: MotionEvent) {
        val orientation = parentViewPager?.orientation ?: return
        // If the child cannot scroll in either direction, the flag is left alone and the pager
        // handles the gesture as usual.
        if (!orientation.canScroll(-1f) && !orientation.canScroll(1f)) return

        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            // This claims the gesture at once, so the pager cannot intercept before the drag
            // direction is known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - downX
            val dy = e.y - downY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
            // Movement along the pager's own axis is halved, so the child needs a clearer drag on
            // that axis to keep the gesture. Example with a horizontal pager: dx=40 and dy=30 give
            // 20 against 30, so the vertical move dominates and the parent is released. dx=60 and
            // dy=20 give 30 against 20, so the child is asked whether it can scroll.
            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f
            // Nothing is decided until the scaled movement passes the system touch slop.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // This is true when the dominant movement is perpendicular to the pager's axis.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's axis, the child keeps the gesture only while it can scroll
                    // in the drag direction, so at its edge the pager can take over.
                    if (orientation.canScroll(if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleTouch(e)
        // The super result is returned unchanged, so this view never intercepts for itself; it
        // only steers the parent.
        return super.onInterceptTouchEvent(e)
    }
}
