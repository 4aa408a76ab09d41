/*
 * Replaces the seek bar's drawing with a thin rounded track and a gradient-filled progress
 * segment, then places the thumb at the end of that segment. Colours are read from resources once
 * in the constructor. onDraw() does not call the superclass, so only what is drawn here appears,
 * and trackPaint is reset and reconfigured before each shape.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class ExtMenuSeekBar extends AppCompatSeekBar {
    public final Paint trackPaint;
    public boolean useSaveLayer = false;
    public final int trackColor;
    public final int progressStartColor;
    public final int progressEndColor;

    public ExtMenuSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        useSaveLayer = CoreUtils.hasL();
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        Resources r = getResources();
        trackColor = r.getColor(R.color.login_hint_color);
        progressStartColor = r.getColor(R.color.main_title_bar_bg);
        progressEndColor = r.getColor(R.color.main_title_bar_bg);
        r.getColor(com.synerel.R.color.white);
        trackPaint.setColor(trackColor);

    }

    @Override
    @RequiresApi(api = 21)
    public final synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int countCanvases = 0;
        // The track and progress are drawn inside a layer or save, which is restored before the
        // thumb is drawn.
        if (useSaveLayer) {
            countCanvases = canvas.saveLayer(0, 0, width, height, null);
            canvas.translate(0, 0);
        } else {
            canvas.save();
        }
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        // horizontal inset of the track on each side
        int inset = Math.min(height / 2, 20);
        RectF emptyRect = new RectF(inset + 15, height / 2 - 2, width - inset - 15, height / 2 + 2);
        int shaderWidth = (int) emptyRect.width();
        float radius = emptyRect.height() / 2;
        canvas.drawRoundRect(emptyRect, radius, radius, trackPaint);
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
        // Integer math gives the progress end. With a track width of 330 and progress 50 of 100,
        // it is 35 + 165 = 200. getMax() must not be 0, or the integer division throws.
        int len = (int) (emptyRect.left + shaderWidth * getProgress() / getMax());
        Shader shader = new LinearGradient(emptyRect.left, height / 2, emptyRect.right, height / 2,
                progressStartColor, progressEndColor, Shader.TileMode.MIRROR);
        trackPaint.setShader(shader);
        RectF progressRectF = new RectF(emptyRect.left, emptyRect.top, len, emptyRect.bottom);
        canvas.drawRoundRect(progressRectF, radius, radius, trackPaint);
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(progressStartColor);
        trackPaint.reset();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.BLACK);
        trackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The layer is restored first, so the thumb is drawn directly on the canvas.
        if (useSaveLayer) {
            canvas.restoreToCount(countCanvases);
        } else {
            canvas.restore();
        }
        Drawable thumbDrawable = getThumb();
        if (null != thumbDrawable) {
            int dw = thumbDrawable.getIntrinsicWidth();
            int dh = thumbDrawable.getIntrinsicHeight();
            // The thumb is a square of half the smaller intrinsic side, capped at half the height,
            // and centred on the progress end. For example, a 48 by 48 thumb on a 60-pixel bar
            // gives 24, spanning len - 24 to len + 24 and y from 6 to 54.
            int targetSize = Math.min(height / 2, Math.min(dw, dh) / 2);
            int left = len - targetSize;
            int top = Math.max(0, height / 2 - targetSize);
            int right = len + targetSize;
            int bottom = Math.min(height, height / 2 + targetSize);
            thumbDrawable.setBounds(left, top, right, bottom);
            thumbDrawable.draw(canvas);
        }
    }

}
