/*
 * Dispatches each accepted object to one of two static handlers, chosen by the mode fixed at
 * construction. Mode 0 casts the two stored values to HashMaps and the object to CPMethodOrField,
 * then calls CpBands.acceptMethodOrFieldInMaps. Any other mode treats them as a FileEntry, a File
 * and a FileAlterationListener for FileAlterationObserver.notifyListener.
 */
package org.apache.commons.compress.harmony.pack200;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

public final class DualTargetConsumer implements Consumer {
    public final int mode;
    public final Serializable first;
    public final Serializable second;

    public DualTargetConsumer(Serializable serializable, Serializable serializable2, int i) {
        this.mode = i;
        this.first = serializable;
        this.second = serializable2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The casts run on each call, so a stored value that does not match the mode throws
        // ClassCastException at the first accept, not at construction.
        switch (this.mode) {
            case 0:
                CpBands.acceptMethodOrFieldInMaps((HashMap) this.first, (HashMap) this.second, (CPMethodOrField) obj);
                return;
            default:
                FileAlterationObserver.notifyListener((FileEntry) this.first, (File) this.second, (FileAlterationListener) obj);
                return;
        }
    }
}
