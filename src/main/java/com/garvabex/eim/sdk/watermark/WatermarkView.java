/*
 * Draws a faint text watermark as five parallel diagonal lines of repeated text. Each line is
 * drawn twice, first as a grey shadow shifted by 1dp and then in the chosen colour. The setters
 * call postInvalidate only when a value changes. onDraw hands the current state to drawWatermark.
 * That method shrinks the font until the text fits the view's diagonal, then uses repeatText to
 * fill each line.
 */
package com.garvabex.eim.sdk.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 在绘图层面添加水印
 */
public class WatermarkView extends View {
	
    // 水印文字画笔
    private Paint paint;
    
    // 水印文字
    private String watermarkText;
    
    // 水印文字字体大小
    private int watermarkTextSize;
    
    // 水印文字颜色
    private int watermarkTextColor;
    
    // 透明度，数值范围为0-255
    private int colorAlpha;
    
    // 字体阴影偏移量(像素)
    private float textOffset;

	public WatermarkView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WatermarkView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
    
	/**
	 * 初始化参数
	 * 
	 * @param context 父级context对象
	 */
	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// textOffset is 1dp in pixels, so 3px at density 3.0. The default size of 22 is in sp and
		// is multiplied by scaledDensity at draw time.
		textOffset = density * 1;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		watermarkTextSize = 22;
		watermarkTextColor = Color.RED;
		colorAlpha = 30;
	}
	
	/**
	 * 获取水印透明度
	 * 
	 * @return 水印透明度
	 */
	public int getColorAlpha() {
		return colorAlpha;
	}

    /**
     * 获取水印文字.
     * 
     * @return 水印文字
     */
    public String getWatermarkText() {
        return watermarkText;
    }

    /**
     * 获取水印文字颜色.
     * 
     * @return 水印文字颜色
     */
    public int getWatermarkTextColor() {
        return watermarkTextColor;
    }

    /**
     * 获取水印文字字体大小.
     * 
     * @return 水印文字字体大小
     */
    public int getWatermarkTextSize() {
        return watermarkTextSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // TextUtils.isEmpty covers null and "", and the trim check also skips text made only of
        // spaces, so nothing is drawn until visible text is set.
        if (!TextUtils.isEmpty(watermarkText) && watermarkText.trim().length() != 0) {
        	drawWatermark(getContext(), canvas, watermarkText, getWidth(), getHeight(), colorAlpha);
        }
    }

	/**
	 * 设置测量基础原则，使控件以全屏方式显示，避免水印无法适配不同屏幕尺寸
	 * 
	 * @param widthMeasureSpec 控件宽度
	 * @param heightMeasureSpec 控件高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int sceenWidth = dm.widthPixels;
		int sceenHeight = dm.heightPixels;
		// EXACTLY sizes are kept, but AT_MOST and UNSPECIFIED are replaced by the display's full
		// width or height in pixels, so wrap_content on a 1080x1920 screen measures 1080x1920.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(sceenWidth, MeasureSpec.EXACTLY);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(sceenHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    /**
     * 设置透明度，数值范围为0-255.
     * 
     * @param alpha 透明度，数值范围为0-255
     */
    public void setColorAlpha(int alpha) {
        if (colorAlpha != alpha) {
			colorAlpha = alpha;
            postInvalidate();
        }
    }

    /**
     * 设置水印文字.
     * 
     * @param watermarkText 水印文字
     */
    public void setWatermarkText(@NonNull String watermarkText) {
        // equals is called on the argument, so null throws NullPointerException, and an equal
        // string triggers no redraw.
        if (!watermarkText.equals(this.watermarkText)) {
            this.watermarkText = watermarkText;
            postInvalidate();
        }
    }

    /**
     * 设置水印文字颜色.
     * 
     * @param textColor 水印文字颜色
     */
    public void setWatermarkTextColor(@ColorInt int textColor) {
        if (watermarkTextColor != textColor) {
            watermarkTextColor = textColor;
            postInvalidate();
        }
    }

    /**
     * 设置水印文字大小.
     * 
     * @param textSize 水印文字大小
     */
    public void setWatermarkTextSize(@IntRange(from = 14) int textSize) {
        if (watermarkTextSize != textSize) {
            watermarkTextSize = textSize;
            postInvalidate();
        }
    }
    
	/**
	 * 在控件上绘制大量水印
	 * 
	 * @param context 父级上下文
	 * @param canvas 画布
	 * @param drawText 需要显示的水印文字
	 * @param width 控件宽度
	 * @param height 控件高度
	 * @param alpha 透明度
	 */
	private void drawWatermark(Context context, Canvas canvas, String drawText, int width, int height, int alpha) {
        // 控件对角线长度
		float hypotenuse = (float) Math.pow(width * width + height * height, 0.5);
		// sin(angle) = height / diagonal, so angle is the diagonal's slope: for 1080x1920 the
		// diagonal is about 2203px and the angle about 60.6 degrees.
		double angle = Math.asin(height / hypotenuse);
		// 阴影偏移距离
		float offset = textOffset;
		// 字体大小和边界框
		Paint paint = this.paint;
		Rect bounds = new Rect();
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		float fontSize = watermarkTextSize;
		double offsetHeightDouble = 0;
		double tan = 0;
		// Each pass sets the pixel size, measures the text and takes half its height divided by
		// tan(angle) as the inset at each end; it then drops 2sp, repeating while the text is
		// wider than the diagonal minus both insets. From 22 it tries 22, 20, 18, 16 and 14, then
		// breaks at 12 keeping the last bounds and paint size. At 60.6 degrees a 40px-high text
		// gives an inset of 20 / 1.778, about 11.2px.
		do {
			// 字体小于14时不再缩小
			if (fontSize < 14) {
				break;
			}
			paint.setTextSize(fontSize * scaledDensity);
			paint.getTextBounds(drawText, 0, drawText.length(), bounds);
			offsetHeightDouble = bounds.height() / 2;
			tan = Math.tan(angle);
			offsetHeightDouble = (float) (offsetHeightDouble / tan);
			fontSize = (float) (fontSize - 2);
		} while (bounds.width() > (hypotenuse - 2 * (float) offsetHeightDouble));
		
        // 平均每个字符显示距离
		float avgCharWidth = bounds.width() / drawText.length();
        // 矩形路径垂直矩形底部上升高度
		double bottomHeightDouble = Math.sin(angle);
		// The inset is split into vertical (inset x sin) and horizontal (inset x cos) parts, about
		// 9.8px and 5.5px for an 11.2px inset at 60.6 degrees.
		bottomHeightDouble = bottomHeightDouble * offsetHeightDouble;
		float bottomHeight = (float) bottomHeightDouble;
        // 矩形路径右侧收缩宽度
		double rightOffsetDouble = Math.cos(angle);
		rightOffsetDouble = rightOffsetDouble * offsetHeightDouble;
		float rightOffset = (float) rightOffsetDouble;
		float offsetHeight = height / 3;
		float offsetWidth = width / 3;
		
		int textColor = watermarkTextColor;
		// Zero or negative alpha falls back to 40, so alpha cannot make the watermark fully
		// transparent.
		if (alpha <= 0) {
			alpha = 40;
		}
		int color = Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
		int shadowColor = Color.argb(alpha, 0x42, 0x42, 0x42);
		for (int i = 1; i <= 5; i++) {
            // 绘制斜向水印字体
			float start_h = 0;
			float start_w = 0;
			float end_h = 0;
			float end_w = 0;
			if (i <= 3) {
				// 上部水印
				start_w = offsetWidth * i - rightOffset;
				start_h = 0;
				end_w = rightOffset;
				end_h = offsetHeight * i - bottomHeight;
			} else {
				// 下部水印
				start_w = width - rightOffset;
				start_h = offsetHeight * (i - 3) - bottomHeight;
				end_w = offsetWidth * (i - 3) - rightOffset;
				end_h = height - bottomHeight;
			}

            // 从左下到右上，路径
			Path p = new Path();
			p.moveTo(end_w, end_h);
			p.lineTo(start_w, start_h);
			p.close();

            // 路径长度与重复的水印数量
			float pathLength = (float) Math.pow((Math.pow(start_h - end_h, 2) + Math.pow(start_w - end_w, 2)), 0.5);
			// count is how many characters of average width fit along the line, and is at least 1;
			// a 2180px line with 40px characters gives 54.
			int count = Math.max(1, (int) (pathLength / avgCharWidth));
			paint.setColor(shadowColor);
			String txt = repeatText(drawText, count);
			// The shadow goes first, shifted along and across the path, so the coloured copy drawn
			// at zero offset lies on top.
			canvas.drawTextOnPath(txt, p, offset, offset, paint);
			paint.setColor(color);
			canvas.drawTextOnPath(txt, p, 0, 0, paint);
		}
	}
	
	/**
	 * 重复水印文字
	 * 
	 * @param text 水印文字
	 * @param count 重复个数
	 * @return 重复后的水印文字
	 */
	private static String repeatText(String text, int count) {
		int strLength = text.length();
		String tipResult = "";
		// If count fits within one copy, the first count-1 characters are returned, so count 1
		// gives "". Otherwise text plus a space is repeated count/length times and the first
		// (count-1)%length characters are appended: "ABC" with count 8 gives "ABC ABC A".
		if (count <= strLength) {
			tipResult = text.substring(0, count - 1);
		} else {
			int repeatCount = count / strLength;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < repeatCount; i++) {
				sb.append(text).append(" ");
			}
			sb.append(text.substring(0, (count - 1) % strLength));
			tipResult = sb.toString();
		}
		return tipResult;
	}
}
