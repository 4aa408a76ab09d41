/*
 * Static helper for closing streams in a finally block, such as DownloadManager's download loop.
 */
package com.rd.mhzm.download;

import java.io.Closeable;
import java.io.IOException;

public final class DownloadIO {
    private DownloadIO() {
    }

    /** Closes each non-null stream, ignoring failures. */
    public static void closeAll(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                // Each close is tried separately, so one failing stream doesn't stop the later
                // ones from closing.
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
