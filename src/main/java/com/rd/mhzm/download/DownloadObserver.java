/*
 * Follows one download's progress stream and keeps its database row in step. onNext stores the
 * latest DownloadTask and saves it with status "download". onError pauses the transfer and saves
 * "error" if the manager still counts it as active; otherwise it saves "pause". onComplete saves
 * "over" and posts two EventBus events. The last three callbacks share the downloadInfo field, so
 * error and completion do nothing until at least one onNext has arrived.
 */
package com.rd.mhzm.download;

import android.util.Log;

import com.rd.mhzm.database.DownloadDBHandler;
import com.rd.mhzm.model.KanBaseInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class DownloadObserver implements Observer<DownloadTask> {

    /**
     * Subscription handle stored on subscribe; nothing in this class disposes it.
     */
    public Disposable d;
    public DownloadTask downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(DownloadTask value) {
        // Each value replaces the previous one, so later callbacks act on the most recent task
        // only.
        downloadInfo = value;
        downloadInfo.setStatus("download");
        DownloadDBHandler.getInstance().updateInfo(downloadInfo);
    }

    @Override
    public void onError(Throwable e) {
        Log.d("DownloadObserver", "onError");
        // No progress has been reported yet, so there is nothing to update
        if (downloadInfo == null) {
            return;
        }
        // An active URL means the failure came mid-transfer, so the transfer is paused and the
        // task marked error; an inactive one is recorded as paused.
        if (DownloadManager.getInstance().isDownloading(downloadInfo.getUrl())) {
            DownloadManager.getInstance().pauseDownload(downloadInfo.getUrl());
            downloadInfo.setStatus("error");
        } else {
            downloadInfo.setStatus("pause");
        }
        // The read flag is reloaded from the database so the update below writes back the stored
        // value, not the in-memory one.
        downloadInfo.setAlreadyRead(DownloadDBHandler.getInstance().isAlreadyRead(downloadInfo.getUrl()));
        DownloadDBHandler.getInstance().updateInfo(downloadInfo);
    }

    @Override
    public void onComplete() {
        Log.d("DownloadObserver", "onComplete");
        if (downloadInfo!=null) {
            // Completion clears the read flag, then posts two events: a KanBaseInfo for the local
            // file and the DownloadTask itself.
            downloadInfo.setAlreadyRead(false);
            downloadInfo.setStatus("over");
            DownloadDBHandler.getInstance().updateInfo(downloadInfo);

            KanBaseInfo info = new KanBaseInfo();
            info.setLocalPath(downloadInfo.getLocalPath());
            info.setCloudPath(downloadInfo.getUrl());
            info.setTitle(downloadInfo.getFileName());
            EventBus.getDefault().post(info);

            EventBus.getDefault().post(downloadInfo);
        }
    }
}
