/*
 * Builds the one available renderer, sized from the display density: a white stroked arc whose
 * start angle turns while its length grows and shrinks each cycle.
 */
package com.lannovo.widget.loading.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/** The loading renderers: 0 (and any other id) a turning arc. */
public final class LoadingRendererFactory {
    private LoadingRendererFactory() {
    }

    public static LoadingRenderer createLoadingRenderer(Context context, int id) {
        // 56 dp in pixels: at density 3.0 this is 168 px square.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        // The stroke is a fourteenth of the size but at least 2 px: 168 px gives 12, and 28 px
        // gives 2.
        return new ArcRenderer(size, Math.max(2f, size / 14f));
    }

    static final class ArcRenderer extends LoadingRenderer {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        ArcRenderer(int size, float stroke) {
            super(size);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xFFFFFFFF);
        }

        @Override
        public void draw(Canvas canvas, Rect bounds, float progress) {
            // Insetting by two stroke widths keeps the round caps inside the bounds.
            float inset = paint.getStrokeWidth() * 2;
            oval.set(bounds);
            oval.inset(inset, inset);
            // The sweep is 30° at progress 0 and 1 and 270° at 0.5. The start angle makes two full
            // turns per cycle, for example 180° at progress 0.25.
            float sweep = 30 + 240 * (float) Math.abs(Math.sin(Math.PI * progress));
            canvas.drawArc(oval, 360 * progress * 2, sweep, false, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }
    }
}
