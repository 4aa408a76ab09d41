package com.alvaza.base.downfile.utils;

/** What DownLoadUtils reports of a download: progress, end and cancel. */
public interface IDownFileListener {
    void Finished(long id, String path);

    void Canceled(long id);

    void onProgress(long id, int progress);
}
