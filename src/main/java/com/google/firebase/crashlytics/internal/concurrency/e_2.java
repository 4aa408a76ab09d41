/*
 * Adapts one object to several callback interfaces: the constructor stores a target object and an
 * integer tag, and each interface method casts the stored target to the type it needs and hands it
 * to a static call. Only get and asSupplier read the tag, and only get behaves differently by it,
 * choosing between a File target and an UncheckedFilterReader target. The composition methods of
 * the IO function interfaces pass this instance on to static helpers. Calling a method whose cast
 * does not match the stored target throws ClassCastException.
 */
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.listeners.demo.VipViewModel;
import com.synerel.gplay.Callback;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.j0_2;
import org.apache.commons.io.function.o1_2;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.UncheckedFilterWriter;

public final class e_2 implements Continuation, Callback, IOSupplier, IOFunction {
    /**
     * Tag read by get and asSupplier; get treats 2 as the File case and every other value as the
     * reader case.
     */
    public final int a;
    /**
     * Target object; its runtime type must match the cast in whichever method is called.
     */
    public final Object b;

    public e_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public IOConsumer andThen(Consumer consumer) {
        return j0_2.a(this, consumer);
    }

    @Override
    public Object apply(Object obj) {
        return UncheckedFilterWriter.A((UncheckedFilterWriter) this.b, (CharSequence) obj);
    }

    @Override
    public Function asFunction() {
        return j0_2.e(this);
    }

    @Override
    public Supplier asSupplier() {
        // Both branches make the same call, so the tag does not change the result here.
        switch (this.a) {
            case 2:
                return o1_2.a(this);
            default:
                return o1_2.a(this);
        }
    }

    @Override
    public IOFunction compose(Function function) {
        return j0_2.f(this, function);
    }

    @Override
    public Object get() {
        switch (this.a) {
            case 2:
                // Tag 2 casts the target to File; any other tag, for example 0 or 1, falls to the
                // default and needs an UncheckedFilterReader target.
                return FileUtils.r((File) this.b);
            default:
                return UncheckedFilterReader.A((UncheckedFilterReader) this.b);
        }
    }

    @Override
    public void onList(List list) {
        VipViewModel.onListLoaded((VipViewModel) this.b, list);
    }

    @Override
    public Object then(Task task) {
        return CrashlyticsWorker.a((Callable) this.b, task);
    }

    @Override
    public IOConsumer andThen(IOConsumer iOConsumer) {
        return j0_2.b(this, iOConsumer);
    }

    @Override
    public IOFunction compose(IOFunction iOFunction) {
        return j0_2.g(this, iOFunction);
    }

    @Override
    public IOFunction andThen(Function function) {
        return j0_2.c(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return j0_2.h(this, supplier);
    }

    @Override
    public IOFunction andThen(IOFunction iOFunction) {
        return j0_2.d(this, iOFunction);
    }

    @Override
    public IOSupplier compose(IOSupplier iOSupplier) {
        return j0_2.i(this, iOSupplier);
    }
}
