/*
 * An IOConsumer whose action depends on the mode given at construction. Mode 0 passes a File to
 * FileUtils.forceDeleteOnExit. Any other mode closes a Writer and lets its IOException propagate
 * to the caller.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;

public final class FileDeleteOrWriterCloser implements IOConsumer {
    public final int mode;

    public FileDeleteOrWriterCloser(int i) {
        this.mode = i;
    }

    /**
     * Composition goes to the IOConsumer interface default whatever the mode, so chaining does not
     * depend on which action this instance performs.
     */
    @Override // org.apache.commons.io.function.IOConsumer
    public final IOConsumer andThen(IOConsumer consumer) {
        int i = this.mode;
        return IOConsumer.super.andThen(consumer);
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object obj) throws IOException {
        switch (this.mode) {
            case 0:
                FileUtils.forceDeleteOnExit((File) obj);
                return;
            default:
                ((Writer) obj).close();
                return;
        }
    }

    /**
     * Both branches return the interface default, so the mode has no effect on the adapter
     * returned here.
     */
    @Override // org.apache.commons.io.function.IOConsumer
    public final Consumer asConsumer() {
        switch (this.mode) {
            case 0:
                return IOConsumer.super.asConsumer();
            default:
                return IOConsumer.super.asConsumer();
        }
    }
}
