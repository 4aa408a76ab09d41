package com.rd.mhzm.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One download: a row of the download_list table (url, local path, file name, status, read flag,
 * the JSON of a multi-file task, common kani key) and its running numbers. For a single file,
 * total is its length in bytes and progress the bytes on disk; for a multi-file (JSON) task, total
 * is the number of files, progress the finished files and downloadLength the bytes received.
 * Status strings: "download", "pause", "error", "make", "over", "cancel".
 */
public class DownloadTask {
    /** Speed samples (bytes or files per second), a window of fixed length. */
    public List<Long> speeds = new ArrayList<>(Collections.nCopies(3, 0L));

    private String url;
    private String localPath;
    private String fileName;
    private String downloadStatus = "";
    private boolean alreadyRead;
    private String json;
    private String commonkaniKey;
    private long total;
    private long progress;
    private long downloadLength;
    private long lastTime;
    private long lastDownloadedSize;
    private long lastDownloadedCount;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getStatus() { return downloadStatus; }
    public void setStatus(String status) { this.downloadStatus = status; }
    public boolean isAlreadyRead() { return alreadyRead; }
    public void setAlreadyRead(boolean alreadyRead) { this.alreadyRead = alreadyRead; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
    public String getCommonkaniKey() { return commonkaniKey; }
    public void setCommonkaniKey(String key) { this.commonkaniKey = key; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
    public long getDownloadLength() { return downloadLength; }
    public void setDownloadLength(long length) { this.downloadLength = length; }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
    public long getLastDownloadedSize() { return lastDownloadedSize; }
    public void setLastDownloadedSize(long size) { this.lastDownloadedSize = size; }
    public long getLastDownloadedCount() { return lastDownloadedCount; }
    public void setLastDownloadedCount(long count) { this.lastDownloadedCount = count; }
}
