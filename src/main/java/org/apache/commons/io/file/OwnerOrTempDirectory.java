/*
 * Dispatches apply() on kind to one of two Files operations. Kind 0 reads the owner of a path,
 * where a NOFOLLOW_LINKS option asks for the link itself, and any other value creates a new
 * directory in the default temporary location. The first argument is cast to a Path for kind 0 and
 * to a String name prefix otherwise, so callers must match it to the kind.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class OwnerOrTempDirectory implements IOBiFunction {
    // Selects which Files operation apply() performs.
    public final int kind;

    public OwnerOrTempDirectory(int kind) {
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
                return Files.getOwner((Path) target, (LinkOption[]) argument);
            default:
                return Files.createTempDirectory((String) target, (FileAttribute[]) argument);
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
