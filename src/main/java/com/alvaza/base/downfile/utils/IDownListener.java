package com.alvaza.base.downfile.utils;

/** A download listener that is also told when the download fails, with DownLoadUtils' code. */
public interface IDownListener extends IDownFileListener {
    void onFailed(long id, int code);
}
