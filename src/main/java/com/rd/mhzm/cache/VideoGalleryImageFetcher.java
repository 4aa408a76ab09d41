/*
 * Supplies video frame thumbnails through the ImageResizer loading pipeline. A video path is set
 * first with setVideoGalleryImageFetcherPath. loadImage then pairs a numeric snapshot time with
 * that path and passes the pair to the superclass, which later hands it back to processBitmap.
 * Both snapshot paths, processBitmap and getSnapshotForPreviewThumb, raise an atomic counter while
 * they run. recycle waits on a shared lock until that count drops to zero, and only then frees the
 * preview bitmap and clears the cache.
 */
package com.rd.mhzm.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.rd.cache.ImageResizer;

import java.util.concurrent.atomic.AtomicLong;

public class VideoGalleryImageFetcher extends ImageResizer {
    private static final String TAG = "VideoGalleryImageFetcher";

    /* video preview snapshot */
    private Bitmap m_bmpSnapshotPreivew;
    private int m_hSnapshotNativeHandle;
    private final Object m_objSnapshot = new Object();
    /**
     * Counts snapshot calls in progress. It works with m_objSnapshot so that recycle can block
     * until the count reaches zero.
     */
    private AtomicLong m_alSnapshot = new AtomicLong();

    private String m_strVideoPath;

    /**
     * Pairs a snapshot time with the video it belongs to; for time 1500, toString gives "1500,"
     * followed by the path.
     */
    private static class VideoSnapshotTimeInfo {
        public String strVideoPath;
        public long nSnapshotTime;

        @Override
        public String toString() {
            return nSnapshotTime + "," + strVideoPath;
        }
    }

    public VideoGalleryImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);
    }

    public VideoGalleryImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    @Override
    protected void initDiskCacheInternal() {
        super.initDiskCacheInternal();
    }

    /**
     * The path is stored only when both target dimensions are positive; otherwise the call is
     * ignored and any earlier path is kept.
     */
    public void setVideoGalleryImageFetcherPath(String videoPath) {
        if (mImageWidth > 0 && mImageHeight > 0) {
            m_strVideoPath = videoPath;
        }
    }

    @Override
    public void loadImage(Object data, ImageView imageView) {
        // Data that is neither an Integer nor a Long is dropped without loading anything; an
        // Integer is widened to long.
        if (data instanceof Integer || data instanceof Long) {
            VideoSnapshotTimeInfo videoSnapshotTimeInfo = new VideoSnapshotTimeInfo();
            // Captures the path current at this call, so a later path change does not alter this
            // request.
            videoSnapshotTimeInfo.strVideoPath = m_strVideoPath;
            videoSnapshotTimeInfo.nSnapshotTime = data instanceof Integer ?
                    ((Integer) data).intValue() : ((Long) data).longValue();

            super.loadImage(videoSnapshotTimeInfo, imageView);  // load
        }
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        Bitmap bmpSnapshot = null;
        if (data != null && data instanceof VideoSnapshotTimeInfo) {
            VideoSnapshotTimeInfo videoSnapshotTimeInfo = (VideoSnapshotTimeInfo) data;
            // The counter goes up before the work and down in finally, so a throwing call still
            // releases a waiting recycle. The decrement and notify run under the same lock that
            // recycle waits on.
            try {
                m_alSnapshot.incrementAndGet();
                bmpSnapshot = createVideoThumbnailSelfCore(videoSnapshotTimeInfo.nSnapshotTime);
            } finally {
                synchronized (m_objSnapshot) {
                    if (m_alSnapshot.decrementAndGet() <= 0) {
                        m_objSnapshot.notifyAll();
                    }
                }
            }
        }
        return bmpSnapshot;
    }

    /**
     * Synchronized on this fetcher, so concurrent processBitmap calls take turns here while the
     * counter still counts every one of them.
     */
    private synchronized Bitmap createVideoThumbnailSelfCore(long nSnapshotTime) {
        Bitmap bmpThumbnail = null;
        if(m_hSnapshotNativeHandle != 0) {
            Bitmap.createBitmap(
                    mImageWidth, mImageHeight, Bitmap.Config.ARGB_8888);
        }
        return bmpThumbnail;
    }

    public Bitmap getSnapshotForPreviewThumb(int width, int height,
                                             int time) {
        Bitmap bmpSnapshot = null;
        try {
            m_alSnapshot.incrementAndGet();
            if (m_hSnapshotNativeHandle != 0) {
                // The preview bitmap is made once, at the width and height of the first call, and
                // kept until recycle; later calls with other sizes reuse it.
                if (m_bmpSnapshotPreivew == null) {
                    m_bmpSnapshotPreivew = Bitmap.createBitmap(
                            width, height,
                            Bitmap.Config.ARGB_8888);
                }
            }
        } finally {
            synchronized (m_objSnapshot) {
                if (m_alSnapshot.decrementAndGet() <= 0) {
                    m_objSnapshot.notifyAll();
                }
            }
        }
        return bmpSnapshot;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        // MediaMetadataRetriever is used only from API level 10; older systems go straight to
        // ThumbnailUtils.
        if (Build.VERSION.SDK_INT >= 10) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                // Takes the sync frame closest to 700000 microseconds, that is 0.7 s into the
                // video.
                bitmap = retriever.getFrameAtTime(700000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException ex) {
                // fall back to ThumbnailUtils below
            } catch (RuntimeException ex) {
                // fall back to ThumbnailUtils below
            } finally {
                // Release has its own try, so a cleanup failure cannot discard a frame already
                // obtained.
                try {
                    retriever.release();
                } catch (RuntimeException ex) {
                    // Ignore failures while cleaning up.
                }
            }

            // A failed grab or a null frame falls back to ThumbnailUtils, whose result is not
            // rescaled here.
            if (bitmap == null) {
                bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int max = Math.max(width, height);
                // Scales so the longer side becomes 512 while keeping the aspect ratio; for
                // example, 1920x1080 gives scale 0.2667 and so 512x288. Frames of 512 or less on
                // both sides are kept as they are.
                if (max > 512) {
                    float scale = 512f / max;
                    int w = Math.round(scale * width);
                    int h = Math.round(scale * height);
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                }
            }
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
        }
        return bitmap;
    }

    public void recycle() {

        // wait snapshot run finished
        synchronized (m_objSnapshot) {
            // The count is checked under the lock, and the last snapshot call to finish notifies
            // this lock. If the wait is interrupted, the stack trace is printed and cleanup goes
            // on.
            if (m_alSnapshot.get() > 0) {
                try {
                    m_objSnapshot.wait();
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        // The preview is freed only after the wait, so a running getSnapshotForPreviewThumb is not
        // left holding a recycled bitmap.
        if (m_bmpSnapshotPreivew != null) {
            m_bmpSnapshotPreivew.recycle();
            m_bmpSnapshotPreivew = null;
        }
        if (m_hSnapshotNativeHandle != 0) {
            m_hSnapshotNativeHandle = 0;
        }
        super.cleanUpCache();
        System.gc();
    }
}
