/*
 * Downloads queued app packages one at a time and hands each finished file to the system
 * installer. Each start request may carry an AppItem, which is queued. startNextDownload takes the
 * head of the queue when the single slot is free, builds a DownloadHandler on the calling thread's
 * looper and starts downloadApk on a new thread. That thread queues an OkHttp call whose callback
 * streams the body to a file and reports reset, progress, completion or failure to the handler as
 * message codes 0, 3, 2 and 4. For each event the handler posts a shared DownloadTask to EventBus,
 * persists state through saveState, and either installs the file or frees the slot and moves on to
 * the next item.
 */
package com.rd.mhzm.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.model.AppItem;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.dalvenor.gemplayer.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    private DownloadHandler downloadHandler;
    private String apkFileName;
    /**
     * Byte count of the last finished download, written by the download callback just before
     * message 2 and persisted by saveState.
     */
    private int downloadedBytes;
    /**
     * Set to 2 after a finished download and to 0 on failure, then saved into the persisted state.
     */
    private int downloadState;

    private AppItem currentItem;
    /**
     * Opened for each download by the callback thread and closed in its finally block.
     */
    RandomAccessFile apkWriter;

    private File apkFile = null;

    /**
     * Latest computed percentage, written on the download thread, read by the handler for message
     * 3 and cleared before the installer is launched.
     */
    private int progressPercent = 0;
    private Queue<AppItem> pendingItems = new LinkedList<>();
    /**
     * Number of downloads allowed to run at once; starting a download takes the slot and message 2
     * or 4 gives it back, so queued items wait until then.
     */
    private int freeSlots = 1;

    /**
     * One progress object reused for every event, so EventBus subscribers receive the same
     * changing instance each time.
     */
    private DownloadTask progressNotifier = new DownloadTask();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // A null intent arrives when the system restarts the service with nothing to deliver;
        // there is no item to queue, so the service stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flag, startId);
        }

        AppItem item = intent.getParcelableExtra("appItem");
        Log.e("UpdateService", "onstart"+(item != null ? item.getDownloadUrl() : null));
        if (item != null) {
            pendingItems.add(item);
            Log.d("item--",item.getDownloadUrl());
        }
        startNextDownload();
        return super.onStartCommand(intent, flag, startId);
    }

    protected boolean startNextDownload() {
        boolean result = false;
        // Returns true whenever an item was taken from the queue and false when the queue is empty
        // or the slot is busy; for example, a second start request during a running download just
        // leaves its item queued.
        if (!pendingItems.isEmpty() && freeSlots > 0) {
            currentItem = pendingItems.remove();
            Log.e("log----app-", currentItem.getDownloadUrl());
            if (currentItem != null && initHandler()) {
                downloadApk(currentItem);
                // The slot stays taken until the handler receives message 2 or 4.
                freeSlots--;
            }
            result = true;
        }
        return result;
    }
    /**
     * Runs on the looper captured by initHandler, so results arriving on OkHttp's threads become
     * progress events, state saves, installs and queue advances on that one thread.
     */
    @SuppressLint("HandlerLeak")
    class DownloadHandler extends Handler {
        private Context context;


        public DownloadHandler(Looper looper,  Context context) {
            super(looper);

            this.context = context;
        }

        private void installApk() {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {//判断版本是否在24以上
                uri = FileProvider.getUriForFile(context, "com.dalvenor.gemplayer.fileprovider", apkFile);
            }
            else{
                uri = Uri.fromFile(apkFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from a service context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            Log.d("UpdateService", "" + UpdateStateStore.describe());

            // Clears the percentage before launching the installer, after which the service stops
            // itself.
            progressPercent = 0;
            startActivity(intent);
            UpdateService.this.stopSelf();

        }
        /**
         * Copies the name, byte count, file and status fields into the shared DownloadTempFile
         * from UpdateStateStore and serializes it to tempFile.txt under the cache path, replacing
         * the previous copy. Errors are only printed, so a failed save does not stop the download
         * flow. It is called before each request starts and after each completion or failure.
         */
        public void saveState() {
            DownloadTempFile tmpState = UpdateStateStore.getInstance();
            tmpState.setM_sFileName(apkFileName);
            tmpState.setM_iFileSize(downloadedBytes);
            tmpState.setM_fTempFile(apkFile);
            tmpState.setM_iUpdateStatus(downloadState);
            String dir = PathUtils.getCachePath();
            File file = new File(dir);
            // Creates only the last directory level; the result is ignored, so an existing
            // directory causes no error.
            file.mkdir();
            File fileTemp = new File(dir, "tempFile.txt");
            FileOutputStream fos =null;
            ObjectOutputStream obs = null;
            try {
                fos = new FileOutputStream(fileTemp);
                // writeObject needs DownloadTempFile to be Serializable; otherwise it throws an
                // IOException that is caught below.
                obs = new ObjectOutputStream(fos);
                obs.writeObject(tmpState);// 写入缓存
                fos.close();
                obs.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (obs != null) {
                        obs.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Codes: 0 resets progress, 3 reports progress, 2 means the file is complete, 4
                // means the download failed.
                switch (msg.what) {
                    case 2: //下载完成
                        // Frees the slot before installing; installApk then stops the service.
                        freeSlots++;
                        progressNotifier.setProgress(100L);
                        EventBus.getDefault().post(progressNotifier);
                        saveState();
                        installApk();//立马进行安装
                        Log.d("UpdateService", "UpdateService end");
                        break;
                    case 4: //下载失败
                        freeSlots++;
                        // Marks the saved state as failed and posts -1 as the progress so
                        // listeners can tell failure from 0%, then tries the next queued item.
                        downloadState = 0;
                        saveState();
                        progressNotifier.setProgress(-1L);
                        EventBus.getDefault().post(progressNotifier);
                        Log.d("UpdateService", getString(R.string.update_service_download_failed));
                        startNextDownload();
                        break;
                    case 0: //重置进度
                        progressNotifier.setDownloadLength(0L);
                        progressNotifier.setTotal(100L);
                        progressNotifier.setProgress(0L);
                        EventBus.getDefault().post(progressNotifier);
                        break;
                    case 3:
                        // Reads the shared field rather than the Integer carried in msg.obj, so it
                        // shows the latest percentage even when several messages are queued.
                        progressNotifier.setProgress(progressPercent);
                        EventBus.getDefault().post(progressNotifier);
                        break;
                }
            }
        }
    }

    protected boolean initHandler() {
        // Looper.myLooper() binds the handler to the calling thread; onStartCommand and the
        // failure branch both run on the main thread, so handleMessage does too.
        downloadHandler = new DownloadHandler(Looper.myLooper(), UserTokenKeeper.getInstance().getContext());
        // Message 0 makes the handler post a zeroed progress event, with length 0 and total 100,
        // before the download begins.
        Message msg = downloadHandler.obtainMessage(0,0);

        downloadHandler.sendMessage(msg);

        // Always true, so startNextDownload calls downloadApk for every non-null item it takes.
        return true;
    }

    private void downloadApk(final AppItem item) {
        new Thread() {
            @Override
            public void run() {
                // Persists the state left by the previous run before any bytes arrive.
                downloadHandler.saveState();

                OkHttpClient client = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS) //连接超时时间
                        .readTimeout(30, TimeUnit.SECONDS)    //读超时
                        .writeTimeout(20, TimeUnit.SECONDS)    //写超时
                        .build();
                Request.Builder builder = new Request.Builder();
                Log.d("UpdateService", "downFile-url:" + item.getDownloadUrl());
                try {

                    // enqueue returns at once and runs the callbacks on OkHttp's own threads, so
                    // this thread ends right after the request is queued.
                    client.newCall(builder
                            .url(item.getDownloadUrl())
                            .build()
                    ).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("UpdateService", "app downFile: onFailure" + e.getMessage());
                            Message msg = downloadHandler.obtainMessage(4, getString(R.string.update_service_download_failed));
                            downloadHandler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            ResponseBody responseBody = response.body();
                            // A non-success status is treated like a network error: message 4
                            // frees the slot and moves to the next item.
                            if (!response.isSuccessful()) {
                                response.close();
                                Message msg = downloadHandler.obtainMessage(4, getString(R.string.update_service_download_failed));
                                downloadHandler.sendMessage(msg);
                                return;
                            }
                            // contentLength is -1 when the server sends no length, which the
                            // progress formula below maps to 0.
                            long total = responseBody.contentLength();
                            int readedBytes = 0;
                            InputStream is = responseBody.byteStream();
                            if (is != null) {

                                try {
                                apkFile = new File(PathUtils.buildFileName("update", "apk"));
                                apkFile.createNewFile();
                                apkWriter = new RandomAccessFile(apkFile,"rw");
                                // Writing starts at offset 0 of the file named by
                                // PathUtils.buildFileName.
                                apkWriter.seek(0);

                                BufferedInputStream bis = new BufferedInputStream(is);
                                byte[] buffer = new byte[1024];
                                int len;


                                while ((len = bis.read(buffer)) != -1) {
                                    readedBytes += len;
                                    apkWriter.write(buffer, 0, len);
                                    // Example: 512,000 of 2,048,000 bytes gives 0.25 * 100 = 25;
                                    // the double cast avoids integer division, which would give 0
                                    // until the last byte.
                                    int progress = total > 0 ? (int) (((double) readedBytes / total) * 100.0) : 0;

                                   progressNotifier.setTotal(total);
                                   progressNotifier.setDownloadLength(readedBytes);
                                   progressPercent = progress;
                                  // One message is sent for each read of up to 1024 bytes,
                                  // carrying the percentage in obj.
                                  Message  msg = downloadHandler.obtainMessage(3, progress);

                                    downloadHandler.sendMessage(msg);

                                }

                                responseBody.close();
                                } catch (IOException e) {
                                    // A read or write error sends message 4 and returns before the
                                    // success fields are set; the finally block still closes the
                                    // file and body.
                                    Message msg = downloadHandler.obtainMessage(4, getString(R.string.update_service_download_failed));
                                    downloadHandler.sendMessage(msg);
                                    return;
                                } finally {
                                    try {
                                        if (apkWriter != null) {
                                            apkWriter.close();
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                    responseBody.close();
                                }
                            }
                            Log.d("UpdateService", "download finish!");
                            // These fields are set before message 2 is sent so that saveState on
                            // the handler thread records the finished file.
                            apkFileName = apkFile.getName();
                            downloadedBytes = readedBytes;
                            downloadState = 2;

                            Message msg = downloadHandler.obtainMessage(2, apkFile);
                            downloadHandler.sendMessage(msg);



                        }
                    });

                } catch (Exception e) {
                    // Catches errors raised while building or queuing the request, such as an
                    // unparsable URL, and reports them as a failed download.
                    Message msg = downloadHandler.obtainMessage(4, getString(R.string.update_service_download_failed));
                    downloadHandler.sendMessage(msg);


                }
            }
        }.start();
    }


}
