/*
 * Writes a Bitmap into an OutputStream, choosing the compression format from how the file name
 * ends. Names ending in png or webp get that format, and any other name or an empty path gets
 * JPEG. The stream is flushed and closed afterwards, so callers cannot reuse it.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

class BitmapUtilsImp {

    /**
     * Only the lowercased last name part is tested, so "a.PNG" gives PNG. The test has no dot, so
     * a name such as "imagepng" also matches.
     */
    private static Bitmap.CompressFormat initFormat(String path) {
        String lowerCase = "";

        if (!TextUtils.isEmpty(path))
            lowerCase = new File(path).getName().toLowerCase();
        if (lowerCase.endsWith("png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (lowerCase.endsWith("webp")) {
            return Bitmap.CompressFormat.WEBP;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    public static void saveBitmapToFile(Bitmap bitmap,
                                        final OutputStream opt,
                                        String path,
                                        int quality) throws IOException {

        saveBitmapToFile(bitmap, opt, initFormat(path), quality);
    }

    private static void saveBitmapToFile(Bitmap bitmap,
                                         final OutputStream opt,
                                         final Bitmap.CompressFormat ft,
                                         final int quality) throws IOException {
        // Quality is raised to at least 10: 0 becomes 10, while 80 stays 80.
        bitmap.compress(ft, Math.max(10, quality), opt);
        opt.flush();
        opt.close();
    }
}
