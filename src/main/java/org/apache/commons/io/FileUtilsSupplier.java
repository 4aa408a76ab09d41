package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOSupplier;

public final class FileUtilsSupplier implements IOSupplier {
    public final File file;
    public final boolean recursive;
    public final String[] extensions;

    public FileUtilsSupplier(File file, boolean recursive, String[] extensions) {
        this.file = file;
        this.recursive = recursive;
        this.extensions = extensions;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Supplier asSupplier() {
        return IOSupplier.super.asSupplier();
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() throws IOException {
        File file = this.file;
        // Defers FileUtils.streamFiles until get runs, so the directory is read at each call
        // rather than at construction.
        return FileUtils.streamFiles(file, this.recursive, this.extensions);
    }
}
