package com.rd.mhzm.download;

import java.util.ArrayList;
import java.util.List;

/** The files of one "item" entry of a multi-file download's JSON. */
public class DownloadGroup {
    private List<DownloadTask> items = new ArrayList<>();

    public List<DownloadTask> getItems() { return items; }
    public void setItems(List<DownloadTask> items) { this.items = items; }
}
