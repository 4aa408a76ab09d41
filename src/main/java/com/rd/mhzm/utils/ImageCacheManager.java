package com.rd.mhzm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rd.mhzm.BaseActivity;

import app.common.BaseCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Decoded pictures by path: a memory cache (the 10 MiB LRU of BaseCache) in front of a disk cache
 * in the app's cache directory, one file per path (named by the MD5 of the path). One instance
 * per process.
 */
public final class ImageCacheManager extends BaseCache<String, Bitmap> {
    private static ImageCacheManager instance;

    private ImageCacheManager(BaseActivity activity) {
        super(activity);
    }

    public static synchronized ImageCacheManager getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new ImageCacheManager(activity);
        }
        return instance;
    }

    private File cacheFile(String path) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder name = new StringBuilder("pic_");
            for (byte b : md5.digest(path.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(appContext.getCacheDir(), name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** The bitmap of path from memory, else from disk (then kept in memory), else null. */
    public Bitmap getBitmap(String path) throws IOException {
        if (path == null) {
            return null;
        }
        Object cached = memoryCache.get(path);
        if (cached instanceof Bitmap && !((Bitmap) cached).isRecycled()) {
            return (Bitmap) cached;
        }
        File file = cacheFile(path);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("unreadable cache file " + file);
        }
        memoryCache.put(path, bitmap);
        return bitmap;
    }

    /** Keeps bitmap for path in memory and writes it to the disk cache. */
    public void putBitmap(String path, Bitmap bitmap) throws IOException {
        if (path == null || bitmap == null) {
            return;
        }
        memoryCache.put(path, bitmap);
        File file = cacheFile(path);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, 90, out)) {
                throw new IOException("cannot write cache file " + file);
            }
        }
    }
}
