package com.rd.mhzm.download.task;

import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.download.limit.DownloadLimitManager;

/** A multi-file (JSON) task being downloaded, with the DownloadLimitManager that runs it. */
public class ActiveDownloadTask {
    public DownloadTask task;
    public DownloadLimitManager manager = new DownloadLimitManager();

    public void setTask(DownloadTask task) { this.task = task; }
}
