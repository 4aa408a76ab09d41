package com.rd.mhzm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable page image of PicGallery. The bitmap is drawn through one matrix: at the minimum zoom
 * it fits the view and is centred; zoomTo scales around a point, moveBy/panBy shift it. The scale
 * reported by getScale is image pixels to view pixels, so getScale() * getImageWidth() is the
 * width shown on screen.
 */
public class DisplayImageView extends AppCompatImageView {
    /** Main-thread handler the gallery posts its bounce-back animators to. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Offset already applied by a running ScrollXAnimator (vertical travel). */
    public float animatedOffsetX;
    /** Offset already applied by a running ScrollYAnimator (horizontal travel). */
    public float animatedOffsetY;

    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private int imageWidth;
    private int imageHeight;
    private float miniZoom = 1f;
    private float maxZoom = 3f;

    public DisplayImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DisplayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public DisplayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        imageWidth = bm == null ? 0 : bm.getWidth();
        imageHeight = bm == null ? 0 : bm.getHeight();
        fitToView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitToView();
        }
    }

    /** Resets the matrix so the whole image fits the view, centred. */
    private void fitToView() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        miniZoom = Math.min((float) w / imageWidth, (float) h / imageHeight);
        maxZoom = Math.max(miniZoom * 3f, 1f);
        displayMatrix.reset();
        displayMatrix.postScale(miniZoom, miniZoom);
        displayMatrix.postTranslate((w - imageWidth * miniZoom) / 2f, (h - imageHeight * miniZoom) / 2f);
        setImageMatrix(displayMatrix);
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float getScale() {
        displayMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMiniZoom() {
        return miniZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /** Scales to scale around the view centre. */
    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setZoom(float scale) {
        zoomTo(scale);
    }

    /**
     * Scales to scale (clamped to [miniZoom / 2, maxZoom]) around (centerX, centerY), then keeps
     * the image centred on an axis where it is smaller than the view and against the edges where
     * it is larger.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        scale = Math.max(miniZoom / 2f, Math.min(scale, maxZoom));
        float current = getScale();
        if (current <= 0f) {
            return;
        }
        float delta = scale / current;
        displayMatrix.postScale(delta, delta, centerX, centerY);
        keepInside();
        setImageMatrix(displayMatrix);
        invalidate();
    }

    private void keepInside() {
        displayMatrix.getValues(matrixValues);
        float shownW = matrixValues[Matrix.MSCALE_X] * imageWidth;
        float shownH = matrixValues[Matrix.MSCALE_Y] * imageHeight;
        float left = matrixValues[Matrix.MTRANS_X];
        float top = matrixValues[Matrix.MTRANS_Y];
        int w = getWidth();
        int h = getHeight();
        float dx = 0f;
        float dy = 0f;
        if (shownW <= w) {
            dx = (w - shownW) / 2f - left;
        } else if (left > 0) {
            dx = -left;
        } else if (left + shownW < w) {
            dx = w - (left + shownW);
        }
        if (shownH <= h) {
            dy = (h - shownH) / 2f - top;
        } else if (top > 0) {
            dy = -top;
        } else if (top + shownH < h) {
            dy = h - (top + shownH);
        }
        displayMatrix.postTranslate(dx, dy);
    }

    /** Shifts the image by (dx, dy) view pixels, without bounds; the gallery bounces it back. */
    public void moveBy(float dx, float dy) {
        displayMatrix.postTranslate(dx, dy);
        setImageMatrix(displayMatrix);
        invalidate();
    }
}
