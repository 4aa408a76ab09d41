package com.google.firebase.crashlytics.internal.common;

import android.graphics.Bitmap;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.rd.mhzm.gem.PdfActivity;

/**
 * Runnable; target and kind select the job, shown and source are the two bitmaps it is given.
 * Kind 1: PdfActivity (on the main thread) shows a rendered page. shown is the page as drawn
 * (with the watermark when there is one), source the plain rendering; the page shown before is
 * released.
 */
public final class ShowRenderedPdfPage implements Runnable {
    public final Object target;
    public final int kind;
    public final Bitmap shown;
    public final Bitmap source;

    public ShowRenderedPdfPage(Object target, int kind, Bitmap shown, Bitmap source) {
        this.target = target;
        this.kind = kind;
        this.shown = shown;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                PdfActivity activity = (PdfActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    recycle(shown);
                    recycle(source);
                    return;
                }
                Bitmap previous = activity.cachedBitmap;
                // cachedBitmap: the view does not recycle it, this class does once it is replaced.
                activity.pageImage.setImage(ImageSource.cachedBitmap(shown));
                activity.cachedBitmap = shown;
                if (previous != null && previous != shown) {
                    recycle(previous);
                }
                if (source != shown) {
                    recycle(source);
                }
                break;
            }
            default:
                throw new IllegalStateException("ShowRenderedPdfPage: no job for kind " + kind);
        }
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
