package org.apache.commons.io;

import java.io.File;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOSupplier;

public final class FileUtilsStringSupplier implements IOSupplier {
    public final File file;
    public final boolean recursive;
    public final String[] extensions;

    public FileUtilsStringSupplier(File file, boolean recursive, String[] extensions) {
        this.file = file;
        this.recursive = recursive;
        this.extensions = extensions;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Supplier asSupplier() {
        return IOSupplier.super.asSupplier();
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        File file = this.file;
        // Defers FileUtils.listFiles until get runs, so the listing reflects the directory at
        // call time, not at construction.
        return FileUtils.listFiles(file, this.extensions, this.recursive);
    }
}
