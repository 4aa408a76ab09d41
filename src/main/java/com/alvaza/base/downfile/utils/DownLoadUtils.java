/*
 * Downloads one http or ftp URL with HttpURLConnection on a pool thread into a ".io" temporary
 * file, then renames it to the target path and reports progress, success, cancel or a network
 * failure to the listener on the main thread through mHandler. DownFile resets state and starts
 * downloadFileTask, which counts the attempt and calls onHttpUrlConnection. Redirects, statuses
 * outside 2xx, exceptions, failed reads and failed renames come back through downloadFileTask or
 * onRepeatdo, all sharing one attempt counter. The cancel flags are static, so setCancel on any
 * instance stops every running download, and DownFile on any instance clears them.
 */
package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.HttpUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadUtils {
    @Deprecated
    public DownLoadUtils(long lId, String strUrl, String strPath) {
        // A null context means no User-Agent is set, no network check is made before retries, and
        // strPath must be an absolute path or the download is cancelled.
        this(null, lId, strUrl, strPath);
    }

    /**
     * Limit checked against mRepeatIndex. DownFile sets the index to 1 and each attempt adds one
     * before connecting, so the first attempt runs at 2 and retries run while the index is at most
     * 3: three attempts in all, counting redirects.
     */
    private final int REPEATMAXCOUNT = 3;
    private long fileLength;
    private final int MSG_PROGRESS = 8000;
    private boolean bisPost = false;
    /**
     * Minimum gap between two progress messages. setConfig stores it unclamped, while setItemTime
     * clamps it to 50..1000.
     */
    private int itemTime = 40;//ms


    public void setMethod(boolean bisPost) {
        this.bisPost = bisPost;
    }

    public void setCancel() {
        // Sets the shared static flag, so it stops downloads on every instance, not only this one.
        DownLoadUtils.cancelItem = true;
    }

    public static void forceCancelAll() {
        DownLoadUtils.cancelAll = true;
    }

    /**
     * Both flags are static and volatile so a worker thread sees a cancel set from any other
     * thread; canDoWhile and the read loop poll them.
     */
    private static volatile boolean cancelItem = false;
    private static volatile boolean cancelAll = false;
    private IDownFileListener mListener;

    /**
     * Carries the task id and final path together in one Message.obj for MSG_SUCCESSED.
     */
    public class TaskSuccess {


        private long id;
        private String path;

        public TaskSuccess(long id, String path) {
            this.id = id;
            this.path = path;
        }

    }

    public static final int RESULT_NET_UNCONNECTED = -1;


    private final int MSG_FAILED_NET = -8000;
    private final int MSG_CANCLED = -8001;
    private final int MSG_SUCCESSED = 2000;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread while the download runs
     * on a pool thread. Progress messages carry the percent in arg2 and the task id in obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    mListener.onProgress((Long) msg.obj, msg.arg2);
                    break;
                case MSG_FAILED_NET:
                    ((IDownListener) mListener).onFailed((Long) msg.obj, RESULT_NET_UNCONNECTED);
                    break;
                case MSG_CANCLED:
                    mListener.Canceled((Long) msg.obj);
                    break;
                case MSG_SUCCESSED: {
                    TaskSuccess ts = (TaskSuccess) msg.obj;
                    mListener.Finished(ts.id, ts.path);
                }

                break;


            }
        }
    };

    private Context mContext;

    private String mUrl;
    private int progress;
    private int mInterval = 1; //1...20;
    private long mTaskId;
    private String strExtension;
    private int mRepeatIndex = 1;
    private String TAG = "DownLoadUtils";
    private long mSize = 0;

    /**
     * True until either static cancel flag is set; it gates redirects, retries and each read of
     * the copy loop.
     */
    private boolean canDoWhile() {
        return !cancelAll && !cancelItem;
    }

    /**
     * 设置下载 音频，视频文件大小
     *
     * @param size:byte
     */
    public void setConfig(long size, int interval, int time) {
        mSize = size;

        // The interval is given as a count of steps and turned into a percent step. For example 4
        // gives 100 / 4 = 25, so progress is posted about every 25%. A value of 1 or of 100 and
        // above leaves mInterval unchanged.
        if (interval > 1 && interval < 100) {
            mInterval = (100 / interval);
        }
        itemTime = time;
    }

    /**
     * 百分比发送时间间隔设置
     *
     * @param mInterval: 1...20
     */
    public void setInterval(int mInterval) {
        this.mInterval = Math.min(20, Math.max(1, mInterval));
    }

    /**
     * 每发送事件 时间间隔设置
     *
     * @param itemTime:ms (50~1000ms);
     */
    public void setItemTime(int itemTime) {
        this.itemTime = Math.min(1000, Math.max(50, itemTime));
    }

    /**
     * With a null listener nothing happens. The scheme check is case-insensitive, and "http" also
     * matches "https". A null, empty or other URL posts MSG_CANCLED at once.
     */
    public void DownFile(final IDownFileListener listener) {
        mRepeatIndex = 1;
        cancelItem = false;
        cancelAll = false;
        mListener = listener;
        if (listener != null) {
            if (!TextUtils.isEmpty(mUrl)) {
                String lower = mUrl.toLowerCase();
                if (lower.startsWith("http".toLowerCase()) || lower.startsWith("ftp".toLowerCase())) {
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the pool thread because a cancel can arrive between
                            // queueing and running.
                            if (!cancelItem && !cancelAll) {
                                progress = 0;
                                downloadFileTask();
                            }

                        }
                    });
                    return;
                }
            }

            LogUtil.e(TAG, "DownFile: url is error,url: " + mUrl);
            mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();

        }
    }

    public DownLoadUtils(Context context, long lId, String strUrl, String strPath) {
        this.mContext = context != null ? context.getApplicationContext() : null;
        this.mTaskId = lId;
        mUrl = strUrl;
        if (!TextUtils.isEmpty(strUrl)) {
            mUrl = mUrl.replace(" ", "").trim();
        } else {
            LogUtil.e(TAG, "DownLoadUtils param url:" + strUrl);
        }
        strExtension = strPath;
    }

    private void downloadFileTask() {
        LogUtil.i(TAG, "downloadFileTask:" + mUrl + " >" + bisPost);
        // Incremented before every connection, including redirect follow-ups and retries, so all
        // of them use up the same REPEATMAXCOUNT budget.
        mRepeatIndex++;
        onHttpUrlConnection();
    }

    /**
     * mkdirs' result is ignored. The ".nomedia" marker tells Android's media scanner to skip this
     * folder, and a failure to create it is silently ignored.
     */
    private void checkPath(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File nein = new File(dir, ".nomedia");
        if (!nein.exists()) {
            try {
                nein.createNewFile();
            } catch (IOException e) {
            }
        }
    }


    private String getDownLoadFileNameForSdcard(String url, String path) {
        // A path that starts with "/" is used as the full target file. Anything else is treated as
        // an extension: for path "mp4" the name is the MD5 of the URL followed by "_.mp4" in the
        // app's external Downloads folder. Because mUrl changes on a redirect, the hash is of the
        // final URL.
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {//指定完整路径
            return path;
        }
        if (null != mContext) {
            final File externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            checkPath(externalFilesDir);
            String fileName = "";
            final String md5 = MD5.getMD5(url);
            fileName = md5 + "_." + path;
            String filesDir = new File(externalFilesDir.getAbsolutePath(), fileName).toString();
            return filesDir;
        }
        return null;
    }

    /**
     * An existing temp file is deleted and recreated empty, so every attempt starts writing from
     * byte zero; there is no resume.
     */
    private File getDownLoadTmpFile(String path) {
        File file = new File(path + ".io");
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private void onHttpUrlConnection() {

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            conn = HttpUtils.getHttpUrlConnection(mUrl);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            // 设置请求类型
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            if (null != mContext) {
                try {
                    conn.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(mContext));
                } catch (Exception e) {
                    Log.w(TAG, "onHttpUrlConnection: " + e);
                }
            }

            conn.setRequestMethod(bisPost ? "POST" : "GET");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setChunkedStreamingMode(0);

            conn.setConnectTimeout(100 * 1000);
            conn.setReadTimeout(300 * 1000);

            // Redirects are handled by hand below, so every 301 or 302 hop uses up one attempt and
            // can be stopped by cancel.
            conn.setInstanceFollowRedirects(false);

            conn.connect();
            // 得到服务器返回的响应码
            int responsecode = conn.getResponseCode();

            LogUtil.i(TAG, "downloadFileTask: responseCode:" + responsecode + " mUrl:" + mUrl);
            if (HttpURLConnection.HTTP_MOVED_TEMP == responsecode || HttpURLConnection.HTTP_MOVED_PERM == responsecode) {
                String redirectUrl = conn.getHeaderField("Location");
                LogUtil.i(TAG, "downloadFileTask: redirectUrl " + redirectUrl);
                if (redirectUrl != null) {
                    // The follow-up runs recursively inside this try, so this frame's finally
                    // closes this connection only after the nested attempt returns.
                    if (!redirectUrl.isEmpty() && mRepeatIndex <= REPEATMAXCOUNT && canDoWhile()) {
                        mUrl = redirectUrl;
                        downloadFileTask();
                        return;
                    }
                }
                // 重定向地址为空时不再继续
                mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
                return;
            }
            // From here, a 2xx response saves the body to the temp file, and any other status
            // throws.
            boolean readLastByte = false;
            if (responsecode >= 200 && responsecode < 300) {

                String targetFileName = getDownLoadFileNameForSdcard(mUrl, strExtension);
                if (TextUtils.isEmpty(targetFileName)) {
                    LogUtil.w(TAG, "onHttpUrlConnection: " + targetFileName);
                    mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
                    return;
                }

                File file = null;
                file = getDownLoadTmpFile(targetFileName);
                inputStream = conn.getInputStream();
                // A size given through setConfig overrides Content-Length. Without it the server's
                // length, which may be -1, is the basis for the percentage.
                if (mSize > 0) {
                    fileLength = mSize;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileLength = conn.getContentLengthLong();
                    } else {
                        fileLength = conn.getContentLength();
                    }
                }

                readLastByte = readData(inputStream, fileLength, file);
                if (readLastByte == false) {
                    onRepeatdo();
                } else {
                    // readData also returns true when the loop stops because of a cancel, so this
                    // check tells a cancelled copy, whose partial file is deleted, from a finished
                    // one.
                    if (!cancelItem && !cancelAll) {
                        //成功后修改成正式的下载文件名
                        File targetFile = new File(targetFileName);
                        // The old target is removed first so the rename does not fail because of
                        // an existing file; a failed rename counts as a failed attempt.
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        if (file.renameTo(targetFile)) {
                            mHandler.obtainMessage(MSG_SUCCESSED, new TaskSuccess(mTaskId, targetFile.getAbsolutePath())).sendToTarget();
                        } else {
                            LogUtil.i(TAG, "renameto failed:" + file.getAbsolutePath() + " targetFile:" + targetFile.getAbsolutePath());
                            onRepeatdo();
                        }

                    } else {
                        LogUtil.i(TAG, "onHttpUrlConnection: " + cancelAll + " " + cancelItem);
                        mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
                        file.delete();

                    }

                }
            } else {
                // Status 405 switches between GET and POST for the retry, and 411 forces GET. For
                // 404 and 502 the counter is pushed past the limit so onRepeatdo gives up without
                // retrying.
                if (responsecode == 405) {
                    bisPost = !bisPost;
                } else if (responsecode == HttpURLConnection.HTTP_LENGTH_REQUIRED) {
                    bisPost = false;
                } else if (responsecode == 404 || responsecode == 502) {
                    mRepeatIndex = REPEATMAXCOUNT + 5;
                }
                // Every status outside 200..299 goes through the catch block to onRepeatdo.
                throw new Exception("responscode:" + responsecode + " url:" + mUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != conn) {
                conn.disconnect();
            }
            onRepeatdo();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }


    }

    /**
     * 限制重复访问次数
     */
    private void onRepeatdo() {
        // When checkNetworkInfo returns 0, no retry is made. An IDownListener gets onFailed unless
        // the download was cancelled, and any other listener gets Canceled. Otherwise a retry
        // waits one second on the worker thread and runs only while attempts remain and no cancel
        // is set.
        if (null != mContext) {
            int rc = CoreUtils.checkNetworkInfo(mContext);
            if (0 == rc) {
                if (mListener instanceof IDownListener && canDoWhile()) {
                    mHandler.obtainMessage(MSG_FAILED_NET, 0, RESULT_NET_UNCONNECTED, mTaskId).sendToTarget();
                } else {
                    LogUtil.i(TAG, "onRepeatdo:  " + mListener);
                    mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
                }

            } else {
                if (mRepeatIndex <= REPEATMAXCOUNT && canDoWhile()) {

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    downloadFileTask();
                } else {
                    LogUtil.i(TAG, "onRepeatdo:  " + "mRepeatIndex:" + mRepeatIndex);
                    mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
                }
            }
        } else {
            if (mRepeatIndex <= REPEATMAXCOUNT && canDoWhile()) {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                downloadFileTask();
            } else {
                LogUtil.i(TAG, "onRepeatdo:  " + "mRepeatIndex:" + mRepeatIndex);

                mHandler.obtainMessage(MSG_CANCLED, mTaskId).sendToTarget();
            }
        }


    }

    /**
     * Copies in 4 KB chunks until end of stream or a cancel. A progress message is sent only when
     * the percent has moved at least mInterval past the last one sent and more than itemTime ms
     * have passed. For example, with mInterval 5, 3% sends nothing and 5% sends 5, after which the
     * next message needs 10%. An unknown length of -1 gives negative percents, so no progress is
     * posted.
     */
    private boolean readData(InputStream inputStream, long length, File file) {
        byte[] buff = new byte[1024 * 4];
        int oldLastPercent = 0;
        long lastime = 0;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int len1 = 0;
            long length1 = 0;
            int percent1 = 0;


            while ((len1 = inputStream.read(buff)) != -1 && canDoWhile()) {
                length1 += len1;
                outputStream.write(buff, 0, len1);
                percent1 = (int) (length1 * 100 / (0.f + length));
                if (percent1 >= (mInterval + oldLastPercent) && System.currentTimeMillis() - lastime > itemTime) {
                    if (percent1 > progress && progress < 100) {
                        progress = percent1;
                        lastime = System.currentTimeMillis();
                        // Drops any progress message the main thread has not handled yet, so it
                        // only sees the latest percent.
                        mHandler.removeMessages(MSG_PROGRESS);
                        mHandler.obtainMessage(MSG_PROGRESS, 0, progress, mTaskId).sendToTarget();
                        oldLastPercent = percent1;
                    }
                }
            }
            outputStream.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }

        }


    }

    /**
     * Holds the length used for the last 2xx response, either mSize or Content-Length, and is 0
     * before any such response.
     */
    public long getContentLength() {
        return fileLength;
    }

    /**
     * An OkHttp interceptor that follows a single 301 or 302 hop: it closes the first response and
     * sends the same request to the Location header. Without that header the redirect response
     * itself is returned.
     */
    public class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            //获取请求信息
            Request request = chain.request();
            //获取响应结果
            Response response = chain.proceed(request);
            //获取响应码，并判断是否 302 还是 301
            int code = response.code();
            LogUtil.i(TAG, "intercept: " + code);
            if (code == 302 || code == 301) {
                //获取重定向后的地址
                String location = response.headers().get("Location");
                LogUtil.i(TAG, "intercept: " + location);

                if (location != null) {
                    //创建新的请求对象，并再次请求
                    request = request.newBuilder().url(location).build();
                    response.close();
                    response = chain.proceed(request);
                }
            }
            return response;
        }
    }
}
