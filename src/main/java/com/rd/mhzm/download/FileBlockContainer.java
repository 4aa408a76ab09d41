package com.rd.mhzm.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the download list by reference; the setter stores the caller's list, so both share it.
 */
public class FileBlockContainer {

    private List<DownloadInfo> mDataAll = new ArrayList<>();

    public void setDownloadInfoList(List<DownloadInfo> list) {
        mDataAll = list;
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return mDataAll;
    }
}
