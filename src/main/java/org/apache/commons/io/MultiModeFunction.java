/*
 * Combines three functional roles in one class; its behavior depends on a mode and two captured
 * objects. As an IOFunction, apply ignores the mode and hands both objects, as IOFileFilters, plus
 * a File to FileUtils.acceptWithFilters. As an IOSupplier, get picks by mode. Mode 1 passes a File
 * and an Instant to FileUtils.checkFileInstant, mode 2 an EmptyFileFilter and a Path to
 * EmptyFileFilter.checkPath, and any other mode an IOFunction and a Supplier to
 * IOFunctionDefaults.applyToSupplied. As a FailableDoublePredicate, test passes two captured
 * predicates and the double to FailableDoublePredicateDefaults.testCombined. The stored objects
 * must match whichever role is used.
 */
package org.apache.commons.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.filefilter.EmptyFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOFunctionDefaults;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOSupplierDefaults;
import org.apache.commons.lang3.function.FailableDoublePredicate;
import org.apache.commons.lang3.function.FailableDoublePredicateDefaults;

public final class MultiModeFunction implements IOFunction, IOSupplier, FailableDoublePredicate {
    /**
     * Selects the branch in get: 1 and 2 name specific cases, and any other value takes the
     * default branch; apply and test never read it.
     */
    public final int mode;
    /**
     * Read as an IOFileFilter by apply, as a File, EmptyFileFilter or IOFunction by get depending
     * on mode, and as a FailableDoublePredicate by test.
     */
    public final Object first;
    /**
     * Read as an IOFileFilter by apply, as an Instant, Path or Supplier by get depending on mode,
     * and as a FailableDoublePredicate by test.
     */
    public final Object second;

    public MultiModeFunction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        return FailableDoublePredicateDefaults.and(this, failableDoublePredicate);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOConsumer andThen(Consumer consumer) {
        return IOFunctionDefaults.andThenConsumer(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThenFunction(Function function) {
        return IOFunctionDefaults.andThenFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThenIOFunction(IOFunction function) {
        return IOFunctionDefaults.andThenIOFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOConsumer andThen(IOConsumer consumer) {
        return IOFunctionDefaults.andThenIOConsumer(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        // The mode is not consulted here, so both fields are cast to IOFileFilter; an instance
        // built for get mode 1 holds a File in first and would throw ClassCastException at this
        // point.
        IOFileFilter second = (IOFileFilter) this.second;
        File file = (File) obj;
        return FileUtils.acceptWithFilters((IOFileFilter) this.first, second, file);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Function asFunction() {
        return IOFunctionDefaults.asFunction(this);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Supplier asSupplier() {
        // Both branches return the same adapter, so the mode makes no difference here.
        switch (this.mode) {
            case 1:
                return IOSupplierDefaults.asSupplier(this);
            case 2:
            default:
                return IOSupplierDefaults.asSupplier(this);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction compose(Function function) {
        return IOFunctionDefaults.composeFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(Supplier supplier) {
        return IOFunctionDefaults.composeSupplier(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction compose(IOFunction function) {
        return IOFunctionDefaults.composeIOFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(IOSupplier supplier) {
        return IOFunctionDefaults.composeIOSupplier(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() throws IOException {
        // Example: mode 1 built with a File and an Instant reaches FileUtils.checkFileInstant.
        // Mode 0, or any value other than 1 and 2, takes the default branch and needs an
        // IOFunction in first and a Supplier in second.
        switch (this.mode) {
            case 1:
                return FileUtils.checkFileInstant((File) this.first, (Instant) this.second);
            case 2:
                return EmptyFileFilter.checkPath((EmptyFileFilter) this.first, (Path) this.second);
            default:
                return IOFunctionDefaults.applyToSupplied((IOFunction) this.first, (Supplier) this.second);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate negate() {
        return FailableDoublePredicateDefaults.negate(this);
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        return FailableDoublePredicateDefaults.or(this, failableDoublePredicate);
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final boolean test(double d) {
        // Any Throwable, checked or not, is rethrown unchanged through rethrow, since test cannot
        // declare checked exceptions.
        try {
            return FailableDoublePredicateDefaults.testCombined((FailableDoublePredicate) this.first, (FailableDoublePredicate) this.second, d);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // method never returns normally, and the caller's throw statement only satisfies the
        // compiler.
        throw (T) thrown;
    }
}
