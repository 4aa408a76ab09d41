/*
 * Groups thin static wrappers over Files, Duration, ChronoUnit, FileTime and FileSystemProvider
 * with an IOFunction whose apply() maps a path to the file store holding it. The static helpers
 * need no instance and do not depend on one another; each forwards its arguments and returns the
 * library result. The composition overrides only delegate to IOFunction's defaults.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.spi.FileSystemProvider;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class p implements IOFunction {
    /**
     * Returns the number of bytes copied; without REPLACE_EXISTING, an existing target makes Files
     * throw FileAlreadyExistsException.
     */
    public static long a(InputStream inputStream, Path path, CopyOption[] options) throws IOException {
        return Files.copy(inputStream, path, options);
    }

    /**
     * Formats the time in ISO-8601 form.
     */
    public static String b(FileTime fileTime) {
        return fileTime.toString();
    }

    /**
     * Gives the provider's URI scheme, such as file for the default file system.
     */
    public static String c(FileSystemProvider fileSystemProvider) {
        return fileSystemProvider.getScheme();
    }

    /**
     * Only entries that the filter accepts are listed, and the stream keeps the directory open
     * until it is closed.
     */
    public static DirectoryStream d(Path dir, DirectoryStreamFilter filter) throws IOException {
        DirectoryStream newDirectoryStream;
        newDirectoryStream = Files.newDirectoryStream(dir, filter);
        return newDirectoryStream;
    }

    /**
     * For example, e(1500000000) gives a duration of PT1.5S.
     */
    public static Duration e(long nanos) {
        return Duration.ofNanos(nanos);
    }

    public static ChronoUnit f() {
        return ChronoUnit.MILLIS;
    }

    /**
     * Lists direct children only, lazily, without descending into subdirectories.
     */
    public static Stream g(Path path) throws IOException {
        Stream list;
        list = Files.list(path);
        return list;
    }

    /**
     * A maxDepth of 0 yields just the start path; 1 adds its direct children.
     */
    public static Stream h(Path path, int maxDepth, FileVisitOption[] options) throws IOException {
        Stream walk;
        walk = Files.walk(path, maxDepth, options);
        return walk;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(Consumer consumer) {
        return IOFunction.super.andThen(consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public Object apply(Object path) throws IOException {
        // Gives the store the file lies on, which can be used for space queries such as
        // getUsableSpace.
        return Files.getFileStore((Path) path);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public Function asFunction() {
        return IOFunction.super.asFunction();
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(Function function) {
        return IOFunction.super.compose(function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(IOConsumer consumer) {
        return IOFunction.super.andThen(consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(IOFunction function) {
        return IOFunction.super.compose(function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThen(Function function) {
        return IOFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(Supplier supplier) {
        return IOFunction.super.compose(supplier);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThen(IOFunction function) {
        return IOFunction.super.andThen(function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(IOSupplier supplier) {
        return IOFunction.super.compose(supplier);
    }
}
