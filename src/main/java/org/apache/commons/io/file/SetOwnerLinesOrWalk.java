/*
 * Dispatches apply() on kind to one of three two-argument Files operations. Kind 0 sets a path's
 * owner, 1 streams a file's lines in the given charset, and any other value walks a tree with the
 * given visit options. The second argument is cast to the type the chosen operation expects, so a
 * mismatch fails with ClassCastException before any file access.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class SetOwnerLinesOrWalk implements IOBiFunction {
    // Selects which Files operation apply() performs.
    public final int kind;

    public SetOwnerLinesOrWalk(int kind) {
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
                return Files.setOwner((Path) target, (UserPrincipal) argument);
            case 1:
                // The line stream reads lazily and keeps the file open until it is closed.
                return Files.lines((Path) target, (Charset) argument);
            default:
                return Files.walk((Path) target, (FileVisitOption[]) argument);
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
