/*
 * Wraps Files.newOutputStream as an IOBiFunction that takes a path and an array of open options,
 * so callers that work with IOBiFunction can open a file for writing.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class OutputStreamOpener implements IOBiFunction {
    @Override // org.apache.commons.io.function.IOBiFunction
    public final IOBiFunction andThen(IOFunction function) {
        return IOBiFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object path, Object options) throws IOException {
        // With an empty options array, Files opens with CREATE, TRUNCATE_EXISTING and WRITE, so an
        // existing file is emptied.
        return Files.newOutputStream((Path) path, (OpenOption[]) options);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        return IOBiFunction.super.asBiFunction();
    }
}
