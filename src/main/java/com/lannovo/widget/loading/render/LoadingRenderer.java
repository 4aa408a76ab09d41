package com.lannovo.widget.loading.render;

import android.graphics.Canvas;
import android.graphics.Rect;

/** Draws one frame of a loading animation at a progress of 0..1. */
public abstract class LoadingRenderer {
    public long duration = 1333;
    public int width;
    public int height;

    public LoadingRenderer(int sizePx) {
        width = sizePx;
        height = sizePx;
    }

    public abstract void draw(Canvas canvas, Rect bounds, float progress);

    public abstract void setAlpha(int alpha);
}
