/*
 * Registers a media file with the gallery through Inser2GalleryImp.insertMediaToGallery and
 * reports where it ended up. insertToGallery picks the image or the video branch from the ending
 * of the path. Each branch measures the file first: width and height, plus duration for video. The
 * String-returning wrappers then ask the content resolver for the DATA column of the returned Uri,
 * and fall back to the input path when nothing is found. getFileDescriptor works on its own: it
 * opens content or file strings read-only through the content resolver.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

@SuppressWarnings("all")
public class InsertToGalleryUtils {

    private static final String TAG = "InsertToGalleryUtils";


    /**
     * Handles images and videos alike. Returns the stored path from queryPath when the insert
     * produced a Uri with a DATA value, and dst unchanged otherwise, so a non-null dst always
     * yields a non-null result.
     */
    public static String insert2Gallery(Context context, String dst, String title, String description) {
        Uri uri = insertToGallery(context, dst, title, description);
        String voutpath = queryPath(context, uri);
        if (!TextUtils.isEmpty(voutpath))
            dst = voutpath;
        return dst;
    }

    public static Uri insertToGallery(final Context context, final String vOutpath, final String title,
                                      final String memo) {
        if (TextUtils.isEmpty(vOutpath))
            return null;
        // Matching uses the bare ending with no dot, so "photo.apng" already matches "png". A name
        // ending in "tiff", or in any unlisted ending, goes to the video branch.
        String lower = vOutpath.toLowerCase();
        if (lower.endsWith("jpg") || lower.endsWith("jpeg") || lower.endsWith("webp") || lower.endsWith("png")
                || lower.endsWith("apng")
                || lower.endsWith("gif") || lower.endsWith("bmp")
                || lower.endsWith("tif") || lower.endsWith("raw")
                || lower.endsWith("exif")) {
            return insertImageToGallery(context, vOutpath, title,
                    memo);
        } else
            return insertVideoToGallery(context, vOutpath, title, memo);
    }

    public static Uri insertVideoToGallery(final Context context, final String vOutpath, final String title,
                                           final String memo) {
        if (TextUtils.isEmpty(vOutpath))
            return null;
        // These stay 0 for any value the retriever cannot supply.
        int widht = 0, height = 0;
        int duration = 0;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            try {
                // Paths starting with content or file are given to setDataSource as a Uri; any
                // other path is given to setDataSource as a plain path.
                if (isUri(vOutpath))
                    mmr.setDataSource(context, Uri.parse(vOutpath));
                else
                    mmr.setDataSource(vOutpath);
                // The three values are parsed in order, and a missing key makes parseInt throw.
                // For a file whose height cannot be read, the width is kept while height and
                // duration remain 0, and the insert still goes ahead.
                widht = Integer.parseInt(mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = Integer.parseInt(mmr
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The release runs whether or not reading succeeded, so the retriever is freed even
            // when setDataSource throws.
            if (mmr != null)
                try {
                    mmr.release();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
        }

        // Video inserts pass 1 as the second argument, with the measured duration; the image
        // branch passes 0 and a duration of 0.
        return Inser2GalleryImp.insertMediaToGallery(context,
                1, vOutpath, title, memo, widht, height, duration);
    }

    public static Uri insertImageToGallery(final Context mCtx, final String imagePath, final String title,
                                           final String description) {
        if (TextUtils.isEmpty(imagePath))
            return null;
        Uri url = null;

        try {
            // The whole file is decoded only to read its size. If decoding yields null, the width
            // lookup throws, the catch logs it, and the method returns null without inserting.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            url = Inser2GalleryImp.insertMediaToGallery(mCtx, 0, imagePath,
                    title, description, width, height, 0);
            // The bitmap is recycled after the insert returns; the insert is given only the
            // dimensions, never the bitmap itself.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Unlike insert2Gallery, this always takes the image branch, whatever the ending of the path.
     */
    public static String insertImage2Gallery(final Context context, final String imagePath,
                                             String title, String description) {
        Uri uri = insertImageToGallery(context, imagePath, title, description);
        String voutpath = queryPath(context, uri);
        if (!TextUtils.isEmpty(voutpath))
            return voutpath;
        return imagePath;
    }

    /**
     * This always takes the video branch, even for image endings; the fallback to dst works as in
     * insert2Gallery.
     */
    public static String insertVideo2Gallery(Context context, String dst, String title, String description) {
        Uri uri = insertVideoToGallery(context, dst, title, description);
        String voutpath = queryPath(context, uri);
        if (!TextUtils.isEmpty(voutpath))
            dst = voutpath;
        return dst;
    }

    /**
     * Only the leading word is checked, so any string starting with "content" or "file" counts,
     * with or without a scheme separator.
     */
    private static boolean isUri(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("content") || path.startsWith("file"));
    }


    /**
     * Returns null for plain paths, for a failed open and for any other exception. Only content-
     * or file-prefixed strings are opened, in read mode.
     */
    public static FileDescriptor getFileDescriptor(Context context, String imageFilePath) {
        try {
            if (isUri(imageFilePath)) {
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                        .openFileDescriptor(Uri.parse(imageFilePath), "r");
                return parcelFileDescriptor.getFileDescriptor();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String queryPath(Context context, Uri uri) {
        String vPath = null;
        if (uri == null)
            return vPath;
        // Below API 29 no query is made and null is returned, so the wrappers hand back their
        // input path.
        if (Build.VERSION.SDK_INT >= 29) {
            LogUtil.i(TAG, "queryPath: " + uri);
            Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                // Every row is read, and the DATA value of the last row wins.
                while (query.moveToNext()) {
                    vPath = query.getString(query.getColumnIndex(MediaStore.MediaColumns.DATA));
                    LogUtil.i(TAG, "queryPath: > " + vPath);
                }
                query.close();
            }
        }
        return vPath;
    }
}
