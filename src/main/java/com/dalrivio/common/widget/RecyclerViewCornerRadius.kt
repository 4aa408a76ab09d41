/*
 * Clips everything a RecyclerView draws to a rectangle with separately rounded corners. A global
 * layout listener rebuilds the clip path from the view's measured size after each layout pass.
 * onDraw rebuilds it from the parent's current size only while no size has been recorded yet. The
 * clip is applied in onDraw on the canvas that the item views are then drawn on, so the rounding
 * covers the items as well.
 */
package com.dalrivio.common.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewCornerRadius(recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    /**
     * 四个角的弧度
     */
    var topLeftRadius = 0
    /**
     * The radii are only read when the path is rebuilt, so a change made after layout shows up at
     * the next global layout pass; nothing here triggers a redraw.
     */
    var topRightRadius = 0
    var bottomLeftRadius = 0
    var bottomRightRadius = 0

    fun setCornerRadii(
        topLeftRadius: Int,
        topRightRadius: Int,
        bottomLeftRadius: Int,
        bottomRightRadius: Int
    ) {
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
    }

    private val bounds = RectF()
    private val clipPath = Path()

    init {
        // This runs after every layout pass, so size changes of the list reshape the clip path.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            bounds.set(0f, 0f, recyclerView.measuredWidth.toFloat(), recyclerView.measuredHeight.toFloat())
            clipPath.reset()

            // The eight values are x/y radius pairs, clockwise from the top-left corner: top-left,
            // top-right, bottom-right, bottom-left.
            clipPath.addRoundRect(
                bounds, floatArrayOf(
                    topLeftRadius.toFloat(),
                    topLeftRadius.toFloat(),
                    topRightRadius.toFloat(),
                    topRightRadius.toFloat(),
                    bottomRightRadius.toFloat(),
                    bottomRightRadius.toFloat(),
                    bottomLeftRadius.toFloat(),
                    bottomLeftRadius.toFloat()
                ), Path.Direction.CCW
            )
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A zero width means the layout listener has not run yet. Example: on a first draw at
        // 300x500 with the listener not yet run, the path is built for 300x500 here.
        if (bounds.width() == 0f) {
            //尚未得到尺寸时，按父布局当前大小生成裁剪路径
            bounds.set(0f, 0f, parent.width.toFloat(), parent.height.toFloat())
            clipPath.reset()

            clipPath.addRoundRect(
                bounds, floatArrayOf(
                    topLeftRadius.toFloat(),
                    topLeftRadius.toFloat(),
                    topRightRadius.toFloat(),
                    topRightRadius.toFloat(),
                    bottomRightRadius.toFloat(),
                    bottomRightRadius.toFloat(),
                    bottomLeftRadius.toFloat(),
                    bottomLeftRadius.toFloat()
                ), Path.Direction.CCW
            )
        }
        // 抗锯齿
        c.drawFilter = PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
        // 设置边界区域裁切
        c.clipRect(bounds)
        // The canvas is clipped to the bounds first and then to the rounded path, so the drawable
        // area is the intersection of the two.
        c.clipPath(clipPath)
    }
}
