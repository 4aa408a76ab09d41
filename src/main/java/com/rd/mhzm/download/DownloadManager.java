package com.rd.mhzm.download;

import com.rd.mhzm.database.DownloadDBHandler;
import com.rd.mhzm.download.limit.DownloadLimitManager;
import com.rd.mhzm.download.task.ActiveDownloadTask;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The downloads, stored in the download_list table (DownloadDBHandler). A multi-file (JSON) task
 * runs in a DownloadLimitManager (activeTasks / downDownloadLimitManagers, by url); a single file
 * (startDownload) streams into the download folder, resuming from the bytes already there, with a
 * DownloadObserver mirroring its state into the table (runningTasks, by url).
 */
public class DownloadManager {
    private static DownloadManager instance;

    public final Map<String, ActiveDownloadTask> activeTasks = DownloadQueue.getInstance().activeTasks;
    public final Map<String, DownloadTask> runningTasks = DownloadQueue.getInstance().waitingTasks;
    public final Map<String, DownloadLimitManager> downDownloadLimitManagers = new ConcurrentHashMap<>();

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        DownloadDBHandler.getInstance().initialize(UserTokenKeeper.getInstance().getContext());
    }

    /** All stored downloads, newest first. */
    public List<DownloadTask> getAllTasks() {
        List<DownloadTask> list = DownloadDBHandler.getInstance().getDownloadList();
        return list == null ? new ArrayList<DownloadTask>() : list;
    }

    public void updateTask(DownloadTask task) {
        DownloadDBHandler.getInstance().updateInfo(task);
    }

    /** Whether the list holds a download of this url (for a multi-file task, its JSON). */
    public boolean hasTask(String url) {
        return DownloadDBHandler.getInstance().queryHas(url);
    }

    /** Adds a download to the list; false when it could not be stored. */
    public boolean addTask(DownloadTask task) {
        return DownloadDBHandler.getInstance().queryHas(task.getUrl()) || DownloadDBHandler.getInstance().append(task);
    }

    /** Takes a download off the list; its file stays. */
    public void removeTask(String url) {
        DownloadDBHandler.getInstance().removeByURL(url);
    }

    /** Forgets a finished download and deletes its file. */
    public void deleteDownloaded(DownloadTask task) {
        DownloadDBHandler.getInstance().removeByURL(task.getUrl());
        PathUtils.deleteFile(task.getLocalPath());
    }

    /** Stops an unfinished download, forgets it and deletes what it wrote. */
    public void deleteDownloading(DownloadTask task) {
        String url = task.getUrl();
        DownloadLimitManager manager = downDownloadLimitManagers.remove(url);
        if (manager != null) {
            manager.pauseDownload();
            manager.cancelDownload();
        }
        activeTasks.remove(url);
        runningTasks.remove(url);
        DownloadDBHandler.getInstance().removeByURL(url);
        File local = new File(task.getLocalPath());
        if (local.isDirectory()) {
            PathUtils.deleteDirectory(local.getPath());
        } else {
            local.delete();
        }
    }

    /** Stores a new multi-file task and starts it. */
    public void enqueue(ActiveDownloadTask activeTask) {
        DownloadTask task = activeTask.task;
        task.setStatus("download");
        if (!DownloadDBHandler.getInstance().queryHas(task.getUrl())) {
            DownloadDBHandler.getInstance().append(task);
        }
        resumeTask(task);
    }

    /** Starts or resumes a multi-file task; files already downloaded are kept. */
    public void resumeTask(DownloadTask task) {
        DownloadLimitManager manager = downDownloadLimitManagers.get(task.getUrl());
        if (manager == null) {
            manager = new DownloadLimitManager();
            downDownloadLimitManagers.put(task.getUrl(), manager);
        }
        ActiveDownloadTask active = new ActiveDownloadTask();
        active.setTask(task);
        activeTasks.put(task.getUrl(), active);
        manager.download(task);
        if (manager.mDownloadInfo != null && manager.mDownloadInfo != task) {
            active.setTask(manager.mDownloadInfo);
        }
    }

    public void pauseTask(DownloadTask task) {
        DownloadLimitManager manager = downDownloadLimitManagers.get(task.getUrl());
        if (manager != null) {
            manager.pauseDownload();
        }
        activeTasks.remove(task.getUrl());
        task.setStatus("pause");
    }

    /** Whether the single-file download of this url is running. */
    public boolean isDownloading(String url) {
        return runningTasks.containsKey(url);
    }

    /** Stops the stream of this url at its next buffer. */
    public void pauseDownload(String url) {
        runningTasks.remove(url);
    }

    /**
     * Downloads one file into the download folder under its url's last path segment, resuming
     * from the bytes already there; its row is added to the table on the first start.
     */
    public void startDownload(final String url) {
        if (isDownloading(url)) {
            return;
        }
        final DownloadTask task = new DownloadTask();
        task.setUrl(url);
        String name = url.substring(url.lastIndexOf('/') + 1);
        task.setFileName(name);
        task.setLocalPath(new File(PathUtils.getDownloadDir(), name).getPath());
        task.setStatus("download");
        if (!DownloadDBHandler.getInstance().queryHas(url)) {
            DownloadDBHandler.getInstance().append(task);
        }
        runningTasks.put(url, task);
        Observable.<DownloadTask>create(emitter -> {
            File file = new File(task.getLocalPath());
            long have = file.length();
            task.setProgress(have);
            emitter.onNext(task);
            Request request = new Request.Builder().url(url).addHeader("Range", "bytes=" + have + "-").build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                long length = response.body().contentLength();
                long done = append ? have : 0;
                task.setTotal(length < 0 ? 0 : done + length);
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        if (!isDownloading(url)) {
                            throw new IOException("paused");
                        }
                        out.write(buffer, 0, len);
                        done += len;
                        task.setProgress(done);
                        task.setDownloadLength(done);
                    }
                } finally {
                    DownloadIO.closeAll(in, out);
                }
            }
            runningTasks.remove(url);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver());
    }
}
