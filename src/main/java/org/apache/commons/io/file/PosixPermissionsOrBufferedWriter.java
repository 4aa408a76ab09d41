/*
 * Dispatches apply() on kind to one of two Files operations. Kind 0 reads a path's POSIX
 * permission set, and any other value opens a UTF-8 buffered writer with the given open options.
 * The second argument is cast to LinkOption[] for kind 0 and to OpenOption[] otherwise, so callers
 * must pass the array type that matches the kind.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class PosixPermissionsOrBufferedWriter implements IOBiFunction {
    // Selects which Files operation apply() performs.
    public final int kind;

    public PosixPermissionsOrBufferedWriter(int kind) {
        this.kind = kind;
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final IOBiFunction andThen(IOFunction function) {
        return IOBiFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object target, Object argument) throws IOException {
        switch (this.kind) {
            case 0:
                // Throws UnsupportedOperationException on a file system without POSIX attributes.
                return Files.getPosixFilePermissions((Path) target, (LinkOption[]) argument);
            default:
                return Files.newBufferedWriter((Path) target, (OpenOption[]) argument);
        }
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        switch (this.kind) {
            case 0:
                return IOBiFunction.super.asBiFunction();
            default:
                return IOBiFunction.super.asBiFunction();
        }
    }
}
