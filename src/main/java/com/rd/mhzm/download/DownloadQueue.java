package com.rd.mhzm.download;

import com.rd.mhzm.download.task.ActiveDownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tasks being downloaded, by url: multi-file tasks (activeTasks) and single files (waitingTasks). */
public class DownloadQueue {
    private static final DownloadQueue instance = new DownloadQueue();

    public final Map<String, ActiveDownloadTask> activeTasks = new ConcurrentHashMap<>();
    public final Map<String, DownloadTask> waitingTasks = new ConcurrentHashMap<>();

    public static DownloadQueue getInstance() { return instance; }
}
