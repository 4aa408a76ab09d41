/*
 * Gathers small static adapters over JDK file, thread-local and reflection calls, together with an
 * instance that fills two functional roles. As an IOFunction, the one-argument apply returns
 * Files.size of a Path. As an IOTriFunction, the three-argument apply creates a symbolic link from
 * a link Path, a target Path and a FileAttribute array. The composition methods hand this object
 * to IOFunctionDefaults or IOTriFunctionDefaults. Each static member wraps a single call or cast
 * and adds no checks of its own.
 */
package org.apache.commons.io;

import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.file.FileStore;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.spi.FileSystemProvider;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOFunctionDefaults;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.function.IOTriFunctionDefaults;

public final class FileOperations implements IOFunction, IOTriFunction {
    /**
     * Returns the number of bytes the store reports as available to this JVM;
     * FileStore.getUsableSpace may throw IOException.
     */
    public static long usableSpaceOf(FileStore fileStore) throws IOException {
        return fileStore.getUsableSpace();
    }

    /**
     * Builds a ThreadLocal that fills each thread's value from the given supplier on that thread's
     * first get.
     */
    public static ThreadLocal newThreadLocal(org.apache.commons.compress.archivers.zip.InitialValueSupplier supplier) {
        return ThreadLocal.withInitial(supplier);
    }

    /**
     * Turns a reflective Method into a MethodHandle under the lookup's access rights, and throws
     * IllegalAccessException when the lookup may not access the method.
     */
    public static MethodHandle unreflectMethod(MethodHandles.Lookup lookup, Method method) throws IllegalAccessException {
        return lookup.unreflect(method);
    }

    /**
     * Unchecked cast: a non-FileVisitResult argument throws ClassCastException, and null passes
     * through unchanged.
     */
    public static FileVisitResult toVisitResult(Object obj) {
        return (FileVisitResult) obj;
    }

    public static PosixFilePermission ownerExecutePermission() {
        return PosixFilePermission.OWNER_EXECUTE;
    }

    /**
     * Same cast rule as toVisitResult: a wrong type throws ClassCastException, and null is
     * returned as is.
     */
    public static FileSystemProvider toFileSystemProvider(Object obj) {
        return (FileSystemProvider) obj;
    }

    /**
     * Reads the file's access control list through the view; the read may throw IOException.
     */
    public static List readAcl(AclFileAttributeView aclFileAttributeView) throws IOException {
        return aclFileAttributeView.getAcl();
    }

    /**
     * True only for a strictly negative duration, so Duration.ZERO yields false.
     */
    public static boolean isNegativeDuration(Duration duration) {
        return duration.isNegative();
    }

    /**
     * The andThen overload is chosen by argument type: a plain Consumer goes to andThenConsumer,
     * and an IOConsumer to andThenIOConsumer.
     */
    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(Consumer consumer) {
        return IOFunctionDefaults.andThenConsumer(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThenFunction(Function function) {
        return IOFunctionDefaults.andThenFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction andThenIOFunction(IOFunction function) {
        return IOFunctionDefaults.andThenIOFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOConsumer andThen(IOConsumer consumer) {
        return IOFunctionDefaults.andThenIOConsumer(this, consumer);
    }

    /**
     * Creates a symbolic link at the first Path that points to the second;
     * Files.createSymbolicLink throws if the link path already exists or the file system does not
     * support links.
     */
    @Override // org.apache.commons.io.function.IOTriFunction
    public Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        return Files.createSymbolicLink((Path) obj, (Path) obj2, (FileAttribute[]) obj3);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public Function asFunction() {
        return IOFunctionDefaults.asFunction(this);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(Function function) {
        return IOFunctionDefaults.composeFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(Supplier supplier) {
        return IOFunctionDefaults.composeSupplier(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOFunction compose(IOFunction function) {
        return IOFunctionDefaults.composeIOFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public IOSupplier compose(IOSupplier supplier) {
        return IOFunctionDefaults.composeIOSupplier(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public IOTriFunction andThen(IOFunction function) {
        return IOTriFunctionDefaults.andThen(this, function);
    }

    /**
     * Returns the Path's size in bytes as a boxed Long; Files.size throws IOException if the file
     * cannot be read, including when it does not exist.
     */
    @Override // org.apache.commons.io.function.IOFunction
    public Object apply(Object obj) throws IOException {
        return Files.size((Path) obj);
    }
}
