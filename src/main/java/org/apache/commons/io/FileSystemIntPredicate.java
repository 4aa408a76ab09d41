package org.apache.commons.io;

import java.util.function.IntPredicate;

public final class FileSystemIntPredicate implements IntPredicate {
    public final FileSystem fileSystem;

    public FileSystemIntPredicate(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        // Tests each int value against the captured FileSystem through FileSystem.testChar.
        return FileSystem.testChar(this.fileSystem, i);
    }
}
