package app.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.common.BitmapUtils;

import java.io.IOException;

/**
 * Decodes a plain picture file (neither .bmp container nor .webp) off the main thread with the
 * same settings and 1920 * 1920 limit as the other branches of PictureAdapter, stores it in the
 * adapter's cache and sends message 22, after which the row is bound again from the cache.
 */
public final class PictureDecodeTask implements Runnable {
    public final PictureAdapter.ViewHolder holder;
    public final PictureAdapter adapter;
    public final String path;

    public PictureDecodeTask(PictureAdapter.ViewHolder holder, PictureAdapter adapter, String path) {
        this.holder = holder;
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = BitmapUtils.calculateSampleSize(options, 1920 * 1920);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        try {
            adapter.cacheManager.putBitmap(path, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter.handler.sendMessage(adapter.handler.obtainMessage(22, holder));
    }
}
