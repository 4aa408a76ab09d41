/*
 * Static helpers for saturating long addition, lock-free adding to a request counter, null checks,
 * and getting a file name from a content URI, a file URI or a plain path.
 */
package io.reactivex.internal.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public final class a_2 {

    // Adds two values, capping at Long.MAX_VALUE on overflow.
    public static long b(long a, long b) {
        long u = a + b;
        // For non-negative inputs, overflow wraps to a negative number: Long.MAX_VALUE + 1 is
        // negative, so Long.MAX_VALUE is returned.
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }

    // Atomically adds n to the requested amount unless it is already unbounded.
    public static void a(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // Long.MAX_VALUE marks an unbounded request and is never increased.
            if (r == Long.MAX_VALUE) {
                break;
            }
            long u = b(r, n);
            // Retries when another thread changed the value between get and compareAndSet.
            if (requested.compareAndSet(r, u)) {
                break;
            }
        }
    }

    public static void d(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    public static String c(Context mContext, String localPath) {
        String filename = "";
        // Null or empty input yields an empty string.
        if (!TextUtils.isEmpty(localPath)) {
            String scheme = localPath;
            Uri uri;
            if (scheme.startsWith("content://")) {
                uri = Uri.parse(localPath);
                DocumentFile documentFile = DocumentFile.fromSingleUri(mContext, uri);
                if (documentFile != null) {
                    // DocumentFile.getName may return null when the provider reports no display
                    // name.
                    filename = documentFile.getName();
                }
            } else if (scheme.startsWith("file://")) {
                uri = Uri.parse(localPath);
                String path = uri.getPath();
                filename = path == null ? "" : new File(path).getName();
            } else {
                // A plain path yields its last segment: /sdcard/x/y.kan gives y.kan.
                filename = new File(localPath).getName();
            }
        }
        return filename;
    }
}
