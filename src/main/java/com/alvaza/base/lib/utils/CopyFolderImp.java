/*
 * Copies a directory tree file by file and reports progress to one CallBack as bytes copied over a
 * total, scaled to 0..MAX. The total is measured once in the constructor, and each finished file
 * adds its length to nCurrentByte. process runs the copy either on the caller's thread or through
 * ThreadPoolUtils. In async mode, per-file progress goes through a Handler, and the callback's
 * answer returns to the worker through the intercept field. A true answer sets is_break, which
 * ends the current file and skips the remaining entries.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies a folder tree and reports progress to its CallBack on a 0..MAX scale, either on the calling
 * thread or through the thread pool.
 */
class CopyFolderImp {

    /**
     * callBackProgress caps per-file reports at MAX - 1, so only the final completion report in
     * process reaches MAX.
     */
    static final int MAX = 1000;
    private final int MSG_PROGRESS = 0x31E;

    private File src;
    private File dst;
    private CallBack mIExport2;
    /**
     * 当前copy文件的字节
     */
    private int nCurrentByte = 0;

    /**
     * 源文件夹的总字节大小
     */
    private long nTotalFolderByte = 0;

    /**
     * In async mode this holds the user callback's last answer. It is written by the Handler or
     * onprogressUpdate and read on the worker thread.
     */
    private boolean intercept = false;
    /**
     * This is the stop flag. The loop in copyFolderImp checks it before each entry, at every
     * folder depth.
     */
    private final boolean[] is_break = {false};
    private boolean failed = false;
    private boolean isAsync = false;
    private Handler mHandler = null;
    private long nLastTime = 0;
    private int nLastP = 0;
    /**
     * This is the minimum gap in milliseconds between reports. Reports inside the gap are dropped
     * unless progress has reached MAX.
     */
    private int HEART_TIME = 150;

    public CopyFolderImp(File src, File dst, CallBack mIExport2) {
        super();
        this.src = src;
        this.dst = dst;
        this.mIExport2 = mIExport2;

        // If src is missing, the total stays 0, and process reports onError before any division by
        // it.
        if (src != null && dst != null && src.exists()) {
            nTotalFolderByte = org.apache.commons.io.FileUtils.sizeOf(src);
        }
    }

    /**
     * @return 拦截保存p
     */
    private boolean callBackProgress(int p) {

        // Returns true when the callback asks to stop. A value of 1000 is reported as 999, and a
        // null callback never stops the copy.
        return mIExport2 != null && mIExport2.onProgress(Math.min(p, MAX - 1), MAX);
    }

    private void copyFileByte(File src, File dst, final CallBack callBack) {
        FileInputStream in = null;
        FileOutputStream out = null;
        final boolean intercept_ = callBack != null;
        try {
            byte buffer[] = new byte[4096];
            int len = -1;
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // The count that available() gives at open serves as this file's total for the
            // callback.
            long max = in.available();
            long current = 0;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (intercept_) {
                    current += len;

                    // A true result ends the copy of the current file, and the callback ends the
                    // folder's copy too. The bytes written so far stay in dst.
                    if (callBack.onProgress(current, max))
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error reaches the callback, which in copyFolderImp marks the whole copy as
            // failed. The folder loop then goes on with the next entry.
            if (intercept_) callBack.onError();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (null != out) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void copyFolderImp(File src, File dst) {
        try {
            if (!dst.exists()) {
                dst.mkdirs();
            }
            String[] filePaths = src.list();

            // If src is not a readable directory, list() returns null. The NullPointerException is
            // caught below, nothing is copied and the copy counts as failed.
            for (int i = 0; i < filePaths.length && !is_break[0]; i++) {
                File srcFile = new File(src, filePaths[i]);
                File dstFile = new File(dst, filePaths[i]);
                if (srcFile.isFile()) {
                    copyFileByte(srcFile, dstFile, new CallBack() {
                        @Override
                        public void onError() {
                            failed = true;
                        }

                        @Override
                        public boolean onProgress(long curSize, long max) {
                            int p;
                            // Take 4000 bytes of finished files, 1000 of a 2000-byte file read,
                            // and a total of 10000. Then p = 5000 / 10000 * 1000 = 500.
                            if (curSize < max) {
                                p = (int) ((nCurrentByte + curSize) / (float) nTotalFolderByte * MAX);
                            } else {
                                p = (int) ((nCurrentByte + max) / (float) nTotalFolderByte * MAX);
                                // When the read count reaches the file's total, the file's size
                                // joins the finished-bytes count used by later files.
                                nCurrentByte += max;
                            }
                            long current = System.currentTimeMillis();
                            // && binds tighter than ||. A report needs more than HEART_TIME ms and
                            // a higher value, or p at MAX. For example, a step from 500 to 501
                            // within 150 ms is skipped.
                            if ((current - nLastTime) > HEART_TIME && p > nLastP ||
                                    p >= MAX) {
                                nLastTime = current;
                                nLastP = p;
                                if (isAsync && mHandler != null) {

                                    // This runs on the worker thread, so it cannot wait for the
                                    // callback. It returns the answer the Handler stored from an
                                    // earlier report.
                                    mHandler.obtainMessage(MSG_PROGRESS, p, p)
                                            .sendToTarget();
                                    return is_break[0] = intercept;
                                }
                                return is_break[0] = callBackProgress(p);
                            }
                            if (isAsync) {
                                return is_break[0] = intercept;
                            }
                            return false;
                        }
                    });
                }
                // Subfolders recurse into the matching dst subfolder and share the same counters
                // and stop flag.
                if (srcFile.isDirectory()) {
                    copyFolderImp(srcFile, dstFile);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that calls process, so async
        // mode needs that thread to have one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PROGRESS) {
                    if (mIExport2 != null)
                        intercept = callBackProgress(msg.arg1);
                }
            }
        };
    }

    public void process(boolean async) {
        this.isAsync = async;
        final boolean intercept_ = mIExport2 != null;
        if (async) {
            initHandler();

        }
        // A missing src or a null dst ends here with onError and no copying.
        if (src == null || !src.exists() || dst == null) {
            if (intercept_)
                mIExport2.onError();
            return;
        }
        if (intercept_)
            mIExport2.onProgress(0, MAX);

        if (async) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    copyFolderImp(src, dst);
                    // Completion is sent last, after the whole tree has been walked, unless a file
                    // or folder failed; then onEnd reports the error.
                    if (!failed) publishProgress(MAX);
                }

                @Override
                public void onEnd() {
                    if (failed && intercept_) mIExport2.onError();
                }

                @Override
                public void onprogressUpdate(int progress) {
                    if (intercept_ && mIExport2.onProgress(progress, MAX)) {
                        intercept = true;
                    }
                }
            });

        } else {
            // Synchronous mode blocks the caller until the whole tree is walked, and every
            // callback runs on this thread.
            copyFolderImp(src, dst);
            if (intercept_ && failed)
                mIExport2.onError();
            else if (intercept_)
                mIExport2.onProgress(MAX, MAX);
        }
    }

    /**
     * onProgress returns true to ask for the copy to stop.
     */
    public interface CallBack {
        void onError();

        boolean onProgress(long curSize, long max);
    }

}
