/*
 * Material Slider whose active track runs from a movable center point to the thumb instead of from
 * the start of the track. Progress from -1 to 1 maps to the value range: negative progress falls
 * left of the center and positive progress falls right. onDraw lets the superclass draw first,
 * then overdraws two lines at a fixed lineY and draws the thumbs again through reflection on
 * private BaseSlider members so they stay on top. The floating label shows the progress times 100.
 */
package com.dalrivio.common.widget.material

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat

import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.Slider
import com.lannovo.R

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import utils.DisplayUtils

/**
 * 扩展中心型滑动控件
 */
class ExtCenterSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Slider(context, attrs, defStyle) {
    /**
     * These paints are reused on every draw. Only their color and width are refreshed in onDraw.
     */
    private val trackInactivePaint = Paint()
    private val trackActivePaint = Paint()
    private var centerFraction = .5f // 中心位置比例
    /**
     * A fixed y position in pixels, shared by the custom track lines, the halo and the reflected
     * thumb drawing.
     */
    private var lineY = DisplayUtils.dpToPx(24f).toFloat()

    init {
        initStyle()
    }

    private fun initStyle() {
        val paintStyle = Paint.Style.STROKE
        val strokeCap = Paint.Cap.ROUND
        trackInactivePaint.style = paintStyle
        trackInactivePaint.strokeCap = strokeCap
        trackActivePaint.style = paintStyle
        trackActivePaint.strokeCap = strokeCap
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
     * Returns [track start, center, current value, track end] as fractions of the track width.
     * normalizeValue already mirrors for RTL, so the center is mirrored here to match. Example for
     * LTR, range 0..100, value 75, center .5: [0, .5, .75, 1].
     */
    private val activeRange: FloatArray
        private get() {
            val normalizedStartValue = normalizeValue(valueFrom)
            val normalizedEndValue = normalizeValue(valueTo)
            val normalizedCurrentValue = normalizeValue(value)
            return if (isRtlLayout) {
                floatArrayOf(
                    normalizedEndValue,  // 轨道起点
                    1 - centerFraction,  // 中心点
                    normalizedCurrentValue,  // 当前值
                    normalizedStartValue // 轨道终点
                )
            } else {
                floatArrayOf(
                    normalizedStartValue,  // 轨道起点
                    centerFraction,  // 中心点
                    normalizedCurrentValue,  // 当前值
                    normalizedEndValue // 轨道终点
                )
            }
        }
    private val isRtlLayout: Boolean
        private get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

    /**
     * The decimal count is clamped to at least 0. Example: n=1 and progress .5 give "50.0".
     */
    fun setLabelDecimals(n: Int = 0) {
        setLabelFormatter(LabelFormatter {
            String.format(
                Locale.CHINA,
                "%." + max(0, n) + "f", getProgress() * 100
            )
        })
    }

    @SuppressLint("PrivateApi")
    fun drawThumbsCompat(canvas: Canvas) {
        //反射调用
        val slider = Class.forName("com.google.android.material.slider.BaseSlider")
        val thumbDrawables = slider.getDeclaredField("thumbIsPressed")
        thumbDrawables.isAccessible = true
        if (thumbDrawables.getBoolean(this) || isFocused) {
            if (isEnabled) {
                try {
                    val draw =
                        slider.getDeclaredMethod(
                            "maybeDrawCompatHalo",
                            Canvas::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    draw.isAccessible = true
                    draw.invoke(this, canvas, trackWidth, lineY.toInt())
                } catch (e: Exception) {
                    try {
                        val draw =
                            slider.getDeclaredMethod(
                                "maybeDrawHalo",
                                Canvas::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        draw.isAccessible = true
                        draw.invoke(this, canvas, trackWidth, lineY.toInt())
                    } catch (es: Exception) {
                        es.printStackTrace()
                    }
                }
                val field = slider.getDeclaredField("activeThumbIdx")
                field.isAccessible = true
                if (field.getInt(this) != -1) {
                    val labels = slider.getDeclaredMethod("ensureLabelsAdded")
                    labels.isAccessible = true
                    labels.invoke(this)
                }
            }
        }

        val draw = slider.getDeclaredMethod(
            "drawThumbs",
            Canvas::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
        )
        draw.isAccessible = true
        draw.invoke(this, canvas, trackWidth, lineY.toInt())
    }

    @ColorInt
    fun getColorForState(colorStateList: ColorStateList): Int {
        return colorStateList.getColorForState(
            getDrawableState(), colorStateList.defaultColor
        )
    }

    /**
     * Gives the value's fraction of the range (0 at valueFrom, 1 at valueTo), or 1 minus that in
     * RTL. Equal bounds divide by zero and give NaN or infinity.
     */
    fun normalizeValue(value: Float): Float {
        val floatValue = (value - valueFrom) / (valueTo - valueFrom)
        return if (isRtlLayout) {
            1 - floatValue
        } else floatValue
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas) // 调用父类绘制逻辑

        // 设置画笔颜色
        trackInactivePaint.color = getColorForState(trackInactiveTintList)
        trackActivePaint.color = getColorForState(trackActiveTintList)
        trackInactivePaint.strokeWidth = trackHeight.toFloat()
        trackActivePaint.strokeWidth = trackHeight.toFloat()

        // 计算线条坐标
        val activeRange: FloatArray = activeRange
        val startFraction = activeRange[0] // 轨道起点（比例）
        // This local shadows the field, and it already holds the RTL-mirrored center.
        val centerFraction = activeRange[1] // 中心点位置
        val thumbStartFraction = activeRange[2]
        // Index 3 is the track end, not a thumb position.
        val thumbFraction = activeRange[3]

        // 计算实际坐标值
        val trackX = trackSidePadding + startFraction * trackWidth // 轨道起点
        val centerX = trackSidePadding + centerFraction * trackWidth // 中心点位置
        val thumbX = trackSidePadding + thumbStartFraction * trackWidth // 滑块位置
        val thumbX1 = trackSidePadding + thumbFraction * trackWidth // 轨道终点

        // 绘制非活跃区域与活跃区域
        canvas.drawLine(trackX, lineY, centerX, lineY, trackInactivePaint)
        canvas.drawLine(thumbX, lineY, centerX, lineY, trackActivePaint)
        // 绘制滑块
        drawThumbsCompat(canvas)
    }

    /**
     * 自定义进度设置
     */
    fun setProgress(progress: Float) {

        // Negative progress is mapped onto [0, center] and positive progress onto [center, 1].
        // Example with center .5: -0.5 gives .25 and 0.5 gives .75; on a range of 0..100 these
        // become 25 and 75.
        val normalizedIndex = if (centerFraction < 0f) {
            // 中心点小于0时直接使用progress
            progress
        } else if (centerFraction > 1f) {
            // 中心点大于1时按1处理
            progress + 1f
        } else if (progress < 0f) {// 左侧映射
            progress * centerFraction + centerFraction
        } else {// 右侧映射
            progress * (1 - centerFraction) + centerFraction
        }

        // Progress outside -1..1 pins the thumb to the track ends instead of going past them.
        val coercedFraction = normalizedIndex.coerceIn(0f, 1f)
        val mappedValue = valueFrom + coercedFraction * (valueTo - valueFrom)
        setValue(mappedValue)
    }

    /**
     * The inverse of setProgress, computed on the raw fraction without RTL mirroring. Example with
     * center .5 on 0..100: value 75 gives .75, then (.75-.5)/.5 = .5. Value 25 gives -.5. The
     * result is 0 at the center.
     */
    fun getProgress(): Float {

        // 1. 计算原始归一化值（0-1范围）
        val rawFraction = (value - valueFrom) / (valueTo - valueFrom)

        // 2. 处理边界值：中心点小于等于0时返回原始值，大于等于1时返回原始值减1
        if (centerFraction <= 0f) return rawFraction
        // With the center at 1, the whole track lies left of it, so progress runs from -1 to 0.
        if (centerFraction >= 1f) return rawFraction - 1f


        // 3. 计算映射后的归一化值
        return if (rawFraction > centerFraction) {// 右侧区域映射
            (rawFraction - centerFraction) / (1 - centerFraction)
        } else {// 左侧区域映射
            (rawFraction - centerFraction) / centerFraction
        }
    }

    /**
     * The center is clamped to [0, 1] (1.3 becomes 1) and the view is redrawn. The slider value is
     * not moved, so its progress reading changes.
     */
    var defaults: Float
        get() = centerFraction
        set(centerFraction) {
            this.centerFraction = max(0f, min(centerFraction, 1f))
            invalidate() // 触发重绘
        }
}
