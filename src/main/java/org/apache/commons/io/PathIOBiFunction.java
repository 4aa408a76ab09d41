/*
 * An IOBiFunction whose first argument is a Path and whose second argument depends on the mode.
 * Mode 0 returns FileVisitResult.CONTINUE whatever the inputs. Mode 1 opens a DirectoryStream with
 * a filter, mode 2 creates a file with attributes, and any other mode reads the last-modified time
 * with link options.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class PathIOBiFunction implements IOBiFunction {
    public final int mode;

    public PathIOBiFunction(int i) {
        this.mode = i;
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final IOBiFunction andThen(IOFunction function) {
        int i = this.mode;
        return IOBiFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final Object apply(Object obj, Object obj2) throws IOException {
        int i = this.mode;
        // The first argument is cast before the switch, so even mode 0 throws ClassCastException
        // for a non-Path argument; null passes the cast.
        Path path = (Path) obj;
        switch (i) {
            case 0:
                // FileUtils.listAccumulate's visit-failed handler: the walk goes on.
                return FileVisitResult.CONTINUE;
            case 1:
                // The returned stream holds an open directory handle, which the caller must close.
                return Files.newDirectoryStream(path, (DirectoryStream.Filter) obj2);
            case 2:
                // Files.createFile throws FileAlreadyExistsException if the path already exists.
                return Files.createFile(path, (FileAttribute[]) obj2);
            default:
                return Files.getLastModifiedTime(path, (LinkOption[]) obj2);
        }
    }

    @Override // org.apache.commons.io.function.IOBiFunction
    public final BiFunction asBiFunction() {
        // Every branch returns the interface default, so the mode does not change the adapter.
        switch (this.mode) {
            case 0:
                return IOBiFunction.super.asBiFunction();
            case 1:
                return IOBiFunction.super.asBiFunction();
            case 2:
                return IOBiFunction.super.asBiFunction();
            default:
                return IOBiFunction.super.asBiFunction();
        }
    }
}
