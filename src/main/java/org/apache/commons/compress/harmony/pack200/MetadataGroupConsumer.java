/*
 * Sends each accepted object to the target fixed at construction, according to mode. Mode 0
 * registers a String with a MetadataBandGroup through MetadataBandGroup.registerString. Any other
 * mode adds a FileAlterationObserver to a FileAlterationMonitor.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public final class MetadataGroupConsumer implements Consumer {
    public final int mode;
    public final Object target;

    public MetadataGroupConsumer(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The target is cast on each call, so a target of the wrong type for the mode fails only
        // when accept runs.
        switch (this.mode) {
            case 0:
                MetadataBandGroup.registerString((MetadataBandGroup) this.target, (String) obj);
                return;
            default:
                ((FileAlterationMonitor) this.target).addObserver((FileAlterationObserver) obj);
                return;
        }
    }
}
