package com.rd.mhzm;

/** A list row's open action, by row position (DownloadedAdapter). */
public interface OnItemOpenListener {
    void onItemOpen(int position);
}
