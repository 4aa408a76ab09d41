/*
 * RangeSlider with a shared style whose two thumbs can be set from fractions of the range. When
 * reverse is true, the right thumb is both labelled and set as a distance back from valueTo, while
 * the left thumb stays measured from valueFrom. Both setters keep the left value at or below the
 * right one and assume values holds exactly two entries.
 */
package com.dalrivio.common.widget.material

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.content.res.AppCompatResources

import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.lannovo.R

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import utils.DisplayUtils

/**
 * 扩展范围滑块
 */
class ExtRangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RangeSlider(context, attrs, defStyleAttr) {

    /**
     * This is read each time a label is formatted and in setRightValue. Changing it does not
     * re-send values that were already set.
     */
    var reverse = true //true时表示反转赋予值和显示

    fun setLabelDecimals(n: Int = 0) {
        setLabelFormatter(
            LabelFormatter { value ->
                if (reverse) {
                    //反转结果
                    if (value > values[0]) {
                        String.format(
                            Locale.CHINA,
                            "%." + max(
                                0,
                                n
                            ) + "f", valueTo - value + valueFrom
                        )
                    } else {
                        String.format(
                            Locale.CHINA,
                            "%." + max(
                                0,
                                n
                            ) + "f", value
                        )
                    }
                } else {
                    String.format(Locale.CHINA, "%." + max(0, n) + "f", value)
                }
            })
    }

    init {
        initStyle()
    }

    fun initStyle() {

        val colorStateList = AppCompatResources.getColorStateList(context, R.color.white)
        val colorStateList2 = AppCompatResources.getColorStateList(context, R.color.black)
        haloRadius = DisplayUtils.dpToPx(15f) //光环大小
        haloTintList =
            AppCompatResources.getColorStateList(
                context,
                R.color.common_selector_halo
            )
        thumbTintList = colorStateList2
        thumbStrokeColor = colorStateList
        thumbStrokeWidth = DisplayUtils.dpToPx(1.5f).toFloat() //滑块边框大小
        thumbRadius = DisplayUtils.dpToPx(7f) //滑块大小
        trackActiveTintList =
            AppCompatResources.getColorStateList(
                context,
                R.color.common_selector_track
            )
        trackInactiveTintList =
            AppCompatResources.getColorStateList(
                context,
                R.color.common_selector_track_inactive
            )
        trackHeight = DisplayUtils.dpToPx(1.5f)
        tickActiveTintList = colorStateList2
        tickInactiveTintList = colorStateList
        labelBehavior = LabelFormatter.LABEL_FLOATING
        setLabelDecimals()
    }

    /**
     * Zero when the bounds are equal, in which case both setters resolve to valueFrom.
     */
    val range //最大值与最小值的范围
            : Float
        get() = valueTo - valueFrom

    /**
     * 设置左滑块值
     */
    fun setLeftValue(value: Float) {
        // The fraction becomes a value, is floored at valueFrom and is capped at the current right
        // value. Example on 0..100: 0.3 gives 30 if the right thumb is at 30 or above.
        values =
            arrayListOf(
                min(
                    values[1],
                    max(value * range + valueFrom, valueFrom)
                ), values[1]
            )
    }

    /**
     * 设置右滑块值
     */
    fun setRightValue(value: Float) {
        values = if (reverse) {
            // With reverse on, the fraction is measured back from valueTo: 0.3 on 0..100 gives 70.
            // The result is capped at valueTo and floored at the left value.
            arrayListOf(values[0], max(min(valueTo - value * range, valueTo), values[0]))
        } else {
            // Without reverse, 0.3 on 0..100 gives 30, bounded in the same way.
            arrayListOf(values[0], max(min(value * range + valueFrom, valueTo), values[0]))
        }
    }
}
