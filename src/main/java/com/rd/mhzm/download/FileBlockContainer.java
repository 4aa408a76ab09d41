/*
 * Holds a list of DownloadTask; the setter keeps the given reference without copying, so caller
 * and container share one list.
 */
package com.rd.mhzm.download;

import java.util.ArrayList;
import java.util.List;

public class FileBlockContainer {

    private List<DownloadTask> mDataAll = new ArrayList<>();

    public void setDownloadInfoList(List<DownloadTask> list) {
        mDataAll = list;
    }

    public List<DownloadTask> getDownloadInfoList() {
        return mDataAll;
    }
}
