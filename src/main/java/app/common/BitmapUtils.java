/*
 * Helpers for picking a decode sample size and for drawing images as rounded tiles on a canvas.
 * drawBitmapWithBorder and drawGradientRing share one path. scaleBitmap resizes the source to the
 * target box, and roundCorners masks the result. The scaled intermediate is recycled when it is a
 * separate object. The rounded copy is drawn inset by size and then recycled. Only the frame
 * around it differs. The caller's source bitmap is never recycled here.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alvaza.base.lib.utils.CoreUtils;

public final class BitmapUtils
{
    /**
     * Derives a side factor of ceil(sqrt(width*height/size)), or 1 when size is -1. Up to 8 it is
     * rounded up to a power of two, and above 8 to a multiple of 8. Example: 4000x3000 with size
     * 1,000,000 gives sqrt(12) ≈ 3.46, so 4, result 4. With size 100,000 it gives sqrt(120) ≈
     * 10.95, so 11, rounded to 16.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int size)
    {
        double width = options.outWidth;
        double height = options.outHeight;
        int initialSize1 = 0;
        if(size == -1) 
        {
            initialSize1 = 1;
        } 
        else 
        {
            // A zero width or height gives 0 here, and the power-of-two loop below then stops at
            // 1.
            double initialSize = width * height / (double)size;
            initialSize1 = (int)Math.ceil(Math.sqrt(initialSize));
        }

        int roundedSize;
        if(128 >= initialSize1 && size == -1)
        {
            roundedSize = 1;
        } 
        else 
        {
            roundedSize = initialSize1;
            if(initialSize1 > 8) 
            {
                roundedSize = (initialSize1 + 7) / 8 * 8;
            } 
            else 
            {
                // smallest power of two not below the initial size
                int size1;
                for(size1 = 1; size1 < initialSize1; size1 <<= 1)
                {
                }
                roundedSize = size1;
            }
        }

        return roundedSize;
    }

    /**
     * Returns a new ARGB_8888 copy with corners cut to a 10-pixel radius, leaving the input
     * untouched. The opaque rounded rectangle acts as a mask. SRC_IN then keeps the bitmap's
     * pixels only where the mask has alpha, so its red never shows and the corners stay
     * transparent.
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        // 创建一个与原始bitmap相同大小的透明背景bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, 10f, 10f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * With haveBg, a rounded rectangle in color fills the whole width1 by height1 box first. The
     * image drawn inset by size on every side then leaves that fill visible as a border size
     * pixels wide.
     */
    public static void drawBitmapWithBorder(Canvas canvas, int width1, int height1, Bitmap bitmap, int size, int color, int color2, boolean haveBg) {
        Bitmap bitmap1 = scaleBitmap(bitmap, width1, height1);
        // createBitmap may return the source itself when nothing changes, so the intermediate is
        // recycled only when it is a new object.
        boolean scaledIsCopy = bitmap1 != bitmap;
        bitmap = roundCorners(bitmap1);
        if (scaledIsCopy) {
            bitmap1.recycle();
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color2);
        Rect rect = new Rect(0, 0, width1, height1);
        if (haveBg) {
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(rect), 10f, 10f, paint);
        }

        Rect rect1 = new Rect(size, size, width1 - size, height1 - size);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width1, height1), rect1, paint);

        bitmap.recycle();
    }

    /**
     * When iskeyframe, the frame is a ring: the gradient fills the full rounded box and the inset
     * rounded rect is cut out of it, leaving a band size pixels wide.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void drawGradientRing(Canvas canvas, int width1, int height1, Bitmap bitmap, int size, LinearGradient horizontalGradient2, boolean iskeyframe) {
        Bitmap bitmap1 = scaleBitmap(bitmap, width1, height1);
        boolean scaledIsCopy = bitmap1 != bitmap;
        bitmap = roundCorners(bitmap1);
        if (scaledIsCopy) {
            bitmap1.recycle();
        }

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);

        Rect rect = new Rect(size, size, width1 - size, height1 - size);

        if (iskeyframe) {
            boolean isL = CoreUtils.hasL();
            int countNW = 0;
            // The offscreen layer confines the DST_OUT cut to the gradient just drawn; it is used
            // only when CoreUtils.hasL() is true.
            if (isL) {
                countNW = canvas.saveLayer(0f, 0f, width1, height1, null);
                canvas.translate(0f, 0f);
            }

            Rect rect1 = new Rect(0, 0, width1, height1);

            paint.setShader(horizontalGradient2);
            canvas.drawRoundRect(new RectF(rect1), 10f, 10f, paint);
            paint.reset();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
            canvas.drawRoundRect(new RectF(rect), 10f, 10f, paint);
            if (isL) {
                canvas.restoreToCount(countNW);
            }
        }

        // Clears the DST_OUT mode so the bitmap is painted rather than erasing what lies beneath
        // it.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.GREEN);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width1, height1), rect, paint);

        bitmap.recycle();
    }

    /**
     * Returns null when either intrinsic dimension is not positive, or when the drawable wraps an
     * already recycled bitmap; the unused output is recycled in that case.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width > 0 && height > 0) {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                output.recycle();
            } else {
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                bitmap = output;
            }
        }

        return bitmap;
    }

    /**
     * Stretches to exactly width1 by height1 with filtering. For example, a 200x100 source scaled
     * to 100x100 uses scaleX 0.5 and scaleY 1.0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width1, int height1) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleX = (float) width1 / width;
        float scaleY = (float) height1 / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        // 创建缩放后的新位图
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
