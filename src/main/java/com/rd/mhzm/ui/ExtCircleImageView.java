/*
 * Displays the view's drawable in one of two modes selected by circleImageType. In circle mode,
 * onMeasure forces a square and records diameter and circleRadius. updateShader then turns the
 * drawable into a cached bitmap shader scaled to that diameter, and onDraw fills a circle with it,
 * plus a ring when checked. In the other mode, every draw converts the drawable to a bitmap and
 * passes it to BitmapUtils. onLayout records the centre and configures borderPaint, which onDraw
 * uses for the progress wedge whose angle setProgress derives. The circle path therefore relies on
 * onMeasure and onLayout having run before onDraw.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import app.common.BitmapUtils;

/**
 * Shows its drawable either as a circle filled through a bitmap shader or through BitmapUtils
 * with a border. When checked it can add a ring, and it can draw a pie-style progress wedge on
 * top.
 */
public class ExtCircleImageView extends AppCompatImageView implements Checkable {

    /**
     * Carries the BitmapShader built by updateShader(). It is reset each time the shader is
     * rebuilt.
     */
    public final Paint fillPaint;
    /**
     * Defaults to true in the one-argument constructor, while the attribute constructor reads it
     * with a default of false.
     */
    public boolean circleImageType = true;
    /**
     * Together with shaderDrawable this caches the shader source. A new bitmap is made only when
     * the drawable identity changes.
     */
    public Bitmap shaderBitmap = null;
    private Drawable shaderDrawable = null;
    public Paint borderPaint;
    /**
     * Both circleRadius and diameter are set only by onMeasure() in circle mode and stay 0 until
     * then.
     */
    public int circleRadius;
    public int diameter;

    public int borderColor = 0;
    public int bgColor = 0;
    public boolean checked = false;
    public int borderWidth = 5;

    /**
     * Sweep of the progress wedge in degrees, at most 360, computed by setProgress().
     */
    public int sweepAngle = 0;
    public boolean showProgressBar = false;
    public boolean useGradient = false;
    public int gradientStartColor = 0, gradientEndColor = 0;
    /**
     * Both are set in onLayout(). onDraw() also fills centerX when it is still 0 or less.
     */
    public int centerX = 0, centerY = 0;
    public boolean useSaveLayer = false;
    /**
     * The one-argument constructor keeps 35 pixels, while the attribute constructor replaces it
     * with 15 dp converted to pixels.
     */
    public int arcRadius = 35;

    public ExtCircleImageView(Context context) {
        super(context);
        fillPaint = new Paint();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }

    public ExtCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        // Styleable indices 0 to 6 are read by position below: background, border colour, gradient
        // end, gradient start, checked, image type and gradient flag.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtCircleORectAngle);
        useSaveLayer = CoreUtils.hasL();
        checked = a.getBoolean(4, false);
        Resources r = getResources();
        bgColor = a.getInt(0, r.getColor(R.color.transparent));
        borderColor = a.getInt(1, r.getColor(R.color.main_orange));
        gradientStartColor = a.getInt(3, r.getColor(R.color.border_gradient_start));
        gradientEndColor = a.getInt(2, r.getColor(R.color.border_gradient_end));
        useGradient = a.getBoolean(6, false);
        circleImageType = a.getBoolean(5, false);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        arcRadius = CoreUtils.dpToPixel(15.0f);
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    // 更新 shaderBitmap区域
    public final void updateShader() {
        // The shader is built while shaderBitmap is null or the drawable has changed. Otherwise it
        // is reused as is on later draws.
        if (null == shaderBitmap || shaderDrawable != getDrawable()) { // Initialize Shader
            Drawable drawable = getDrawable();
            if (null == drawable) {
                // With no drawable the old cache is left as it is, and the circle is drawn with
                // whatever shader fillPaint still holds.
                return;
            }
            shaderDrawable = drawable;
            shaderBitmap = BitmapUtils.drawableToBitmap(drawable);
            if (null != shaderBitmap) {
                int bitmapWidth = shaderBitmap.getWidth();
                int bitmapHeight = shaderBitmap.getHeight();
                if (bitmapWidth > 0 && bitmapHeight > 0) {
                    Paint paint = fillPaint;
                    // The reset clears the previous shader and flags before the new shader is
                    // attached.
                    paint.reset();
                    paint.setAntiAlias(true);
                    BitmapShader bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    int imageWidth = getWidth();
                    int imageHeight = getHeight();
                    float scale;
                    // Circle mode scales the shorter bitmap side to the diameter. For example,
                    // diameter 100 on a 200 by 400 bitmap gives 0.5. The other mode covers the
                    // view: a 300 by 200 view over a 100 by 100 bitmap gives max(3, 2), which is
                    // 3.
                    if (circleImageType) {
                        int bitmapSize = Math.min(bitmapWidth, bitmapHeight);
                        scale = (diameter * 1.0f / bitmapSize);
                    } else {
                        scale = Math.max(imageWidth * 1.0f / bitmapWidth, imageHeight * 1.0f / bitmapHeight);
                    }
                    Matrix shaderMatrix = new Matrix();
                    shaderMatrix.setScale(scale, scale);
                    bitmapShader.setLocalMatrix(shaderMatrix);
                    paint.setShader(bitmapShader);
                } else {
                    // A zero-sized bitmap is discarded and the cache is cleared, so the next draw
                    // tries the conversion again.
                    if (!shaderBitmap.isRecycled()) {
                        shaderBitmap.recycle();
                    }
                    shaderBitmap = null;
                }
            }
        }
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {

    }


    @Override
    @RequiresApi(api = 21)
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            super.onDraw(canvas);
            return;
        }
        // Turns on anti-aliasing and bitmap filtering for every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        try {
            int width = getWidth();
            int height = getHeight();
            LinearGradient drawShader = null;
            if (useGradient) {
                // Gives a horizontal centre before onLayout() has set one.
                if (centerX <= 0) {
                    centerX = width / 2;
                }
                // A vertical gradient from the top to the bottom of the view, mirrored beyond that
                // range.
                drawShader = new LinearGradient(centerX, 0, centerX, height,
                        gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
            }

            if (circleImageType) {
                final Paint fill = fillPaint;
                //draw shader image
                updateShader();
                int countCanvases = 0;
                int canvasTranslateX = 0;
                int canvasTranslateY = 0;
                if (checked) {
                    if (useSaveLayer) {
                        // The ring is drawn inside its own layer or save, which is restored
                        // straight after the ring.
                        countCanvases = canvas.saveLayer(0, 0, width, height, null);
                        // Texture storage increases because of the new layer created, need to translate
                        canvas.translate(canvasTranslateX, canvasTranslateY);
                    } else {
                        canvas.save();
                    }
                }
                if (checked) {
                    // A new paint is made for each draw. With a gradient the shader supplies the
                    // colours, and otherwise borderColor replaces the initial green.
                    Paint ringPaint = new Paint();
                    ringPaint.setColor(Color.GREEN);
                    ringPaint.setAntiAlias(true);
                    if (useGradient) {
                        ringPaint.setShader(drawShader);
                    } else {
                        ringPaint.setColor(borderColor);
                    }
                    ringPaint.setStyle(Paint.Style.STROKE);
                    ringPaint.setStrokeWidth(borderWidth);
                    float cx = centerX;
                    float cy = height / 2.0f;
                    // The ring sits 3 pixels inside the smaller half-extent. For example, a 100 by
                    // 100 view gives radius 47.
                    canvas.drawCircle(cx, cy, Math.min(cy, cx) - 3, ringPaint);
                    if (useSaveLayer) {
                        canvas.restoreToCount(countCanvases);
                    } else {
                        canvas.restore();
                    }
                }
                // The image circle is centred at (circleRadius, circleRadius). For example, with
                // radius 50 and border 5, it has radius 45 with a gradient and 42 without.
                if (useGradient) {
                    canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth, fill);
                } else {
                    canvas.drawCircle(circleRadius, circleRadius, circleRadius - borderWidth - 3, fill);
                }
            } else {
                // This mode builds a fresh bitmap on every draw and recycles it once BitmapUtils
                // has drawn it.
                Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                // 绘制原始图形
                if (useGradient) {
                    BitmapUtils.drawGradientRing(canvas, width, height, bitmap, borderWidth, drawShader, checked);
                } else {
                    BitmapUtils.drawBitmapWithBorder(canvas, width, height, bitmap, borderWidth, borderColor, bgColor, checked);
                }
                bitmap.recycle();
            }

            if (showProgressBar) {
                // A pie wedge of radius arcRadius around the centre. It starts at 270 degrees, the
                // top, and sweeps clockwise by sweepAngle, with useCenter joining the arc to the
                // centre.
                final RectF progressOvalRect = new RectF(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
                canvas.drawArc(progressOvalRect, 270, sweepAngle, true, borderPaint);
            }
        } catch (Exception e) {
            // drawing failures are ignored
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre and borderPaint are refreshed only when the layout actually changes, so a
        // later colour or gradient change reaches the wedge only after such a change.
        if (changed) {
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            if (useGradient) {
                // The gradient spans just the wedge's vertical extent.
                borderPaint.setShader(new LinearGradient(centerX, centerY - arcRadius, centerX, centerY + arcRadius,
                        gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
            } else {
                borderPaint.setColor(borderColor);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Circle mode forces a square of the smaller measured side. For example, 200 by 120
        // becomes 120 by 120 with radius 60.
        if (circleImageType) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diameter = Math.min(width, height);
            circleRadius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }


    /**
     * No invalidate() is called here, so the new width shows on the next redraw from elsewhere.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }


    /**
     * Only a redraw is requested, so diameter keeps its value from the last measure pass.
     */
    public void setImageType(boolean circle) {
        this.circleImageType = circle;
        invalidate();
    }

    public void setProgress(int progress) {
        // Values above 100 are capped, and any positive value also marks the view as checked. For
        // example, 25 gives 90 degrees and 150 gives 360. Integer math truncates, so 33 gives 118.
        progress = Math.min(100, progress);
        if (progress > 0) {
            if (!checked) {
                checked = true;
            }
        }
        int sweepAngle = (360 * progress / 100);
        // A redraw is requested only when the computed angle actually changes.
        if (sweepAngle != this.sweepAngle) {
            this.sweepAngle = sweepAngle;
            invalidate();
        }
    }

    public void setShowProgressBarUI(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        invalidate();
    }

    public void setUseGradient(boolean useGradient) {
        // Has no immediate effect: onDraw() reads the flag on the next draw, and borderPaint picks
        // it up on the next changed layout.
        this.useGradient = useGradient;
    }


}
