/*
 * Builds one media-store row from a file on disk and the caller's metadata. It then inserts the
 * row into the external images table for type 0 or the external video table for any other type and
 * returns the new row's Uri. A missing file returns null without touching the store.
 */
package com.alvaza.base.lib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Enters a file into the device's media store: type 0 image, 1 video. */
public final class Inser2GalleryImp {
    private Inser2GalleryImp() {
    }

    public static Uri insertMediaToGallery(Context context, int type, String path, String title, String description,
                                           int width, int height, int duration) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri table;
        // Any type other than 0 is treated as video, and only video rows get the duration column.
        if (type == 0) {
            values.put(MediaStore.Images.Media.DESCRIPTION, description);
            table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            values.put(MediaStore.Video.Media.DESCRIPTION, description);
            values.put(MediaStore.Video.Media.DURATION, duration);
            table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().insert(table, values);
    }
}
