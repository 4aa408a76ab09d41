/*
 * Combines an IOFunction over paths, whose kind picks between opening a file as a buffered reader
 * and opening a directory listing, with three static one-line helpers for durations, instants and
 * the DOS read-only flag. The helpers need no instance and ignore kind. Each composition override
 * checks kind, but every branch returns the same inherited default, so kind changes only what
 * apply() opens. A composed function still runs apply() with this object's kind.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.DosFileAttributeView;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class ReaderOrDirectoryStream implements IOFunction {
    // Selects which Files operation apply() performs.
    public final int kind;

    public ReaderOrDirectoryStream(int kind) {
        this.kind = kind;
    }

    /**
     * Units with an estimated duration, such as MONTHS, throw. For example, durationOf(1500,
     * ChronoUnit.MILLIS) is PT1.5S.
     */
    public static Duration durationOf(long amount, ChronoUnit chronoUnit) {
        return Duration.of(amount, chronoUnit);
    }

    /**
     * Returns a new Instant and leaves the argument unchanged; a negative count moves back in
     * time, and a result outside Instant's range throws DateTimeException.
     */
    public static Instant plusSeconds(Instant instant, long seconds) {
        return instant.plusSeconds(seconds);
    }

    public static void setReadOnly(DosFileAttributeView dosFileAttributeView, boolean readOnly) throws IOException {
        dosFileAttributeView.setReadOnly(readOnly);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(Consumer consumer) {
        switch (this.kind) {
            case 0:
                return IOFunction.super.andThen(consumer);
            default:
                return IOFunction.super.andThen(consumer);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public Object apply(Object path) throws IOException {
        switch (this.kind) {
            case 0:
                // Kind 0 decodes the file as UTF-8; malformed input surfaces as an exception
                // during reading, not when the reader is opened.
                return Files.newBufferedReader((Path) path);
            default:
                // Every kind other than 0 lists all entries of the directory without a filter, and
                // the stream keeps the directory open until it is closed.
                return Files.newDirectoryStream((Path) path);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public Function asFunction() {
        switch (this.kind) {
            case 0:
                // The plain Function wrapper rethrows an IOException from apply() as an
                // UncheckedIOException.
                return IOFunction.super.asFunction();
            default:
                return IOFunction.super.asFunction();
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(Function function) {
        switch (this.kind) {
            case 0:
                // Runs the given function first and passes its result to apply(), so that function
                // must produce a Path.
                return IOFunction.super.compose(function);
            default:
                return IOFunction.super.compose(function);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(IOConsumer consumer) {
        switch (this.kind) {
            case 0:
                return IOFunction.super.andThen(consumer);
            default:
                return IOFunction.super.andThen(consumer);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(IOFunction function) {
        switch (this.kind) {
            case 0:
                return IOFunction.super.compose(function);
            default:
                return IOFunction.super.compose(function);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThen(Function function) {
        switch (this.kind) {
            case 0:
                // Runs apply() first, then the given function on the opened reader or stream.
                return IOFunction.super.andThen(function);
            default:
                return IOFunction.super.andThen(function);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(Supplier supplier) {
        switch (this.kind) {
            case 0:
                // Yields a supplier that takes a path from the given supplier and opens it with
                // apply().
                return IOFunction.super.compose(supplier);
            default:
                return IOFunction.super.compose(supplier);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThen(IOFunction function) {
        switch (this.kind) {
            case 0:
                return IOFunction.super.andThen(function);
            default:
                return IOFunction.super.andThen(function);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(IOSupplier supplier) {
        switch (this.kind) {
            case 0:
                return IOFunction.super.compose(supplier);
            default:
                return IOFunction.super.compose(supplier);
        }
    }
}
