package org.apache.commons.io;

import java.util.function.IntPredicate;

public final class FileSystemIntPredicate implements IntPredicate {
    public final FileSystem fileSystem;

    public FileSystemIntPredicate(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        // True when the code point is illegal in a file name of the captured FileSystem.
        return java.util.Arrays.binarySearch(this.fileSystem.getIllegalFileNameCodePoints(), i) >= 0;
    }
}
