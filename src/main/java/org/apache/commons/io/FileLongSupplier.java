/*
 * Defers FileUtils.checkFileTime on the captured File and timestamp until get is called, so the
 * check runs at each get and not at construction. asSupplier wraps this object through
 * IOSupplierDefaults.
 */
package org.apache.commons.io;

import java.io.File;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOSupplierDefaults;

public final class FileLongSupplier implements IOSupplier {
    public final File file;
    public final long timestamp;

    public FileLongSupplier(File file, long timestamp) {
        this.file = file;
        this.timestamp = timestamp;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Supplier asSupplier() {
        return IOSupplierDefaults.asSupplier(this);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        return FileUtils.checkFileTime(this.file, this.timestamp);
    }
}
