/*
 * Forces a FrameLayout to a fixed width-to-height ratio, square by default. One dimension is taken
 * from its measure spec and the other is derived from it, and both are passed on as exact specs.
 */
package com.dalrivio.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import kotlin.math.max

class SquareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var aspectRatio = 1f // width / height
    private var datum = "width"

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        // Example: with a width of 300 and a ratio of 1.5 on width, the height is 200. With a
        // ratio of 0, both spec sizes pass through unchanged.
        if (aspectRatio > 0) {
            if (datum == "height") {
                //以高度为基准
                width = (height * aspectRatio).toInt()
            } else {
                //以宽度为基准
                height = (width / aspectRatio).toInt()
            }
        }

        // Whatever the incoming modes were (AT_MOST or UNSPECIFIED included), the sizes are forced
        // to EXACTLY.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 设置宽高比
     */
    fun setAspectRatio(ratio: Float) {
        // Negative ratios become 0, which turns off the aspect adjustment.
        aspectRatio = max(ratio, 0f)
        requestLayout()
    }

    /**
     * This does not request layout, so the new base dimension applies at the next measure pass.
     */
    fun setDatum(isWidth: Boolean) {//false:以高度为基准
        datum = if (isWidth) "width" else "height"
    }
}
