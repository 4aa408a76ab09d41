/*
 * A Runnable that dispatches on kind. Its single job copies one USB file in 64 KiB chunks into the
 * USB temp folder, posting ReadState progress events, then opens the copy on the UI thread if it
 * is complete. copyCancelled is shared with the activity: it is cleared before and after the copy
 * and checked before each chunk.
 */
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.utils.DirectoryNode;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.common.DeviceStorage;
import app.model.ReadState;
import usbfs.UsbDirEntry;

/**
 * Background jobs; kind selects the job, target and payload must match it.
 * Kind 1: LocalDirectoryBrowserActivity opens a file on a USB stick (payload: its DirectoryNode).
 * The file is copied into the USB temp folder, with ReadState progress events for the progress
 * dialog (whose cancel button sets copyCancelled), and the copy is then opened like a local file.
 */
public final class UsbFileCopyAndOpen implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public UsbFileCopyAndOpen(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // target and payload are cast without checks; a mismatch with kind throws
                // ClassCastException.
                copyUsbFileAndOpen((LocalDirectoryBrowserActivity) target, (DirectoryNode) payload);
                break;
            default:
                throw new IllegalStateException("UsbFileCopyAndOpen: no job for kind " + kind);
        }
    }

    private static void copyUsbFileAndOpen(final LocalDirectoryBrowserActivity activity, final DirectoryNode node) {
        UsbDirEntry entry = node.cUsbFolder;
        // Directories, and nodes with no USB entry, return before any event is posted.
        if (entry == null || entry.isDirectory()) {
            return;
        }
        activity.copyCancelled = false;
        // The temp folder is emptied first, so only the newest copy is kept there.
        DeviceStorage.deleteRecursively(DeviceStorage.usbTempDir);
        final String tempPath = DeviceStorage.resolveUsbTempFile(node.mName);
        final long size = entry.getLength();
        EventBus.getDefault().post(new ReadState(true, 0, size));
        boolean copied = false;
        try {
            FileOutputStream out = new FileOutputStream(new File(tempPath));
            try {
                ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);
                long offset = 0;
                double lastPosted = 0;
                while (offset < size && !activity.copyCancelled) {
                    buffer.clear();
                    // The limit caps each read at what is left. A 100,000-byte file is read as
                    // 65,536 and then 34,464 bytes. Taking the min first keeps the value within
                    // the buffer capacity before the int cast.
                    buffer.limit((int) Math.min(buffer.capacity(), size - offset));
                    entry.read(offset, buffer);
                    buffer.flip();
                    int n = buffer.remaining();
                    // A read that returns nothing ends the loop, leaving copied false, instead of
                    // spinning forever.
                    if (n <= 0) {
                        break;
                    }
                    out.write(buffer.array(), 0, n);
                    offset += n;
                    double done = (double) offset / size;
                    // One event per percent of progress at most.
                    if (done - 0.01d > lastPosted) {
                        EventBus.getDefault().post(new ReadState(true, offset, size));
                        lastPosted = done;
                    }
                }
                // A cancel or an early end leaves a partial file that is not opened; the next
                // copy's cleanup deletes it.
                copied = offset >= size && !activity.copyCancelled;
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e("UsbFileOpen", "copy of " + node.mPath + " failed", e);
        } finally {
            // ReadState(false, 0, 0) marks the end of the copy, whether it finished, was cancelled
            // or failed.
            EventBus.getDefault().post(new ReadState(false, 0, 0));
        }
        activity.copyCancelled = false;
        if (!copied) {
            return;
        }
        // The copy runs off the UI thread; openSelectFile is posted back to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new node points at the local copy but keeps the USB node's name and type, plus
                // the size read from the entry.
                DirectoryNode local = new DirectoryNode(node.mName);
                local.mPath = tempPath;
                local.setIsFile();
                local.setType(node.getType());
                local.mSize = size;
                activity.openSelectFile(local);
            }
        });
    }
}
