/*
 * Dispatches apply() on kind to one of three two-argument Files operations. Kind 0 opens a
 * directory listing filtered by a glob pattern, 1 opens an input stream with the given open
 * options, and any other value walks a file tree with the given visitor. apply() casts both
 * arguments to the types that the chosen operation needs, so a caller must match them to the kind.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class GlobListingInputStreamOrTreeWalk implements IOBiFunction {
    // Selects which Files operation apply() performs.
    public final int kind;

    public GlobListingInputStreamOrTreeWalk(int kind) {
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
                return Files.newDirectoryStream((Path) target, (String) argument);
            case 1:
                return Files.newInputStream((Path) target, (OpenOption[]) argument);
            default:
                // Any kind other than 0 and 1 lands here, and walkFileTree returns the start path.
                return Files.walkFileTree((Path) target, (FileVisitor) argument);
        }
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        switch (this.kind) {
            case 0:
                return IOBiFunction.super.asBiFunction();
            case 1:
                return IOBiFunction.super.asBiFunction();
            default:
                return IOBiFunction.super.asBiFunction();
        }
    }
}
