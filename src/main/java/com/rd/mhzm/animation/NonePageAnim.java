/*
 * Page turn with no animation: startAnim does nothing, and both the static and moving draws paint
 * one whole page at the origin, which is the current page when the turn is cancelled and the next
 * page otherwise.
 */
package com.rd.mhzm.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * 无动画
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnim() {

    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

}
