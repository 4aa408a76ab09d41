/*
 * Exposes Files.setPosixFilePermissions as an IOBiFunction over a path and a permission set, so it
 * can be passed where a two-argument IO function is expected.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class PosixPermissionsSetterFunction implements IOBiFunction {
    @Override // org.apache.commons.io.function.IOBiFunction
    public final IOBiFunction andThen(IOFunction function) {
        return IOBiFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object path, Object permissions) throws IOException {
        // Returns the same path it was given, and throws UnsupportedOperationException where the
        // file system lacks POSIX attributes.
        return Files.setPosixFilePermissions((Path) path, (Set) permissions);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }
}
