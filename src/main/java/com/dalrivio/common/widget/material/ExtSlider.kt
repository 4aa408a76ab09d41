/*
 * Extends the Material slider with a fixed look and floating value labels formatted to a chosen
 * number of decimals. The constructor applies the halo, thumb, track and tick styling, then
 * installs a whole-number label formatter. The normalized-value methods map the current value to
 * and from a 0 to 1 fraction of the slider's range.
 */
package com.dalrivio.common.widget.material

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.lannovo.R
import utils.DisplayUtils
import java.util.Locale

class ExtSlider @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : Slider(context, attrs, defStyle) {


    companion object {
        @JvmStatic
        fun formatValue(precision: Int, value: Float): String {
            // Negative precision is treated as 0, so precision 2 turns 3.14159 into "3.14" and
            // precision -1 gives "3"; the fixed locale keeps the decimal separator independent of
            // the device.
            return String.format(Locale.CHINA, "%." + precision.coerceAtLeast(0) + "f", value)
        }
    }

    init {
        applyStyle()
    }

    private fun applyStyle() {
        val white = AppCompatResources.getColorStateList(context, R.color.white)
        val black = AppCompatResources.getColorStateList(context, R.color.black)

        // The 30dp figure is halved to give a 15dp radius.
        haloRadius = DisplayUtils.dpToPx(30f / 2.toFloat())
        haloTintList = AppCompatResources.getColorStateList(context, R.color.common_selector_halo)

        thumbTintList = black
        thumbStrokeColor = white
        thumbStrokeWidth = DisplayUtils.dpToPx(3f / 2).toFloat()
        thumbRadius = DisplayUtils.dpToPx(14f / 2)

        trackActiveTintList = AppCompatResources.getColorStateList(context, R.color.common_selector_track)
        trackInactiveTintList = AppCompatResources.getColorStateList(context, R.color.common_selector_track_inactive)
        trackHeight = DisplayUtils.dpToPx(3f / 2)

        tickActiveTintList = black
        tickInactiveTintList = white

        labelBehavior = LabelFormatter.LABEL_FLOATING
        // Without an argument, labels show whole numbers until a caller sets another precision.
        setLabelPrecision()
    }

    fun setLabelPrecision(precision: Int = 0) {
        setLabelFormatter { value: Float -> formatValue(precision, value) }
    }

    /**
     * 将slider的当前值等比缩放到0~1的范围
     *
     * @param precision 需要格式化的小数位数，传入-1则不进行格式化
     * @return 0~1范围内的进度值
     */
    fun getNormalizedValue(precision: Int = -1): Float {
        // For a range of 10 to 30 with value 15, this gives (15-10)/20 = 0.25.
        val v = (value - valueFrom) / (valueTo - valueFrom)
        return if (precision >= 0) {
            // Rounding goes through the formatted string, so 0.256 at precision 2 comes back as
            // 0.26.
            String.format(Locale.CHINA, "%." + precision + "f", v).toFloat()
        } else v
    }

    /**
     * 根据0~1范围内的值计算slider的值
     */
    fun setNormalizedValue(value: Float) {
        // For a range of 10 to 30, input 0.5 gives 20; out-of-range fractions such as 1.2 are
        // clamped to 30.
        this.value = (value * (valueTo - valueFrom) + valueFrom).coerceAtMost(valueTo).coerceAtLeast(valueFrom)
    }
}
