package com.synerel.gplay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import functional.Mapper;

import org.apache.commons.compress.compressors.lz77support.AbstractLZ77CompressorInputStream;
import org.apache.commons.compress.utils.ByteUtils;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.function.j0_2;
import org.apache.commons.io.function.o1_2;
import org.apache.commons.io.function.q1_2;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.UncheckedFilterWriter;

/**
 * Forwards calls to the target object; kind selects the behaviour where several are possible.
 */
public final class ForwardingHandler implements PurchasesUpdatedListener, Mapper, ByteUtils.ByteSupplier,  IOFunction, IOSupplier, IOTriFunction {
    public final int kind;
    public final Object target;
    public ForwardingHandler(Object x, int y) {
        kind = y;
        target = x;
    }

    @Override
    public IOConsumer andThen(Consumer after) {
        return j0_2.a(this, after);
    }

    @Override
    public Object apply(Object x, Object y, Object z) throws IOException {
        switch (kind) {
            case 6:
                return ((Appendable) target).append((CharSequence) x, (Integer) y, (Integer) z);
            default:
                return UncheckedFilterWriter.z((UncheckedFilterWriter) target, (CharSequence) x, (Integer) y, (Integer) z);
        }
    }

    @Override
    public Function asFunction() {
        return j0_2.e(this);
    }

    @Override
    public Supplier asSupplier() {
        return o1_2.a(this);
    }

    @Override
    public IOFunction compose(Function before) {
        return j0_2.f(this, before);
    }

    @Override
    public Object get() {
        return UncheckedFilterReader.b((UncheckedFilterReader) target);
    }

    @Override
    public int getAsByte() throws IOException {
        return ((AbstractLZ77CompressorInputStream) target).readOneByte();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        SkuBilling.onPurchasesUpdated((SkuBilling) target, result, list);
    }

    @Override
    public IOConsumer andThen(IOConsumer after) {
        return j0_2.b(this, after);
    }

    @Override
    public Object apply(Object x) {
        switch (kind) {
            case 1:
                return ShowRidLimitActivityViewModel.queryRid();
            default:
                return UncheckedBufferedReader.F((UncheckedBufferedReader) target, (char[]) x);
        }
    }

    @Override
    public IOFunction compose(IOFunction before) {
        return j0_2.g(this, before);
    }

    @Override
    public IOFunction andThen_4(Function after) {
        return j0_2.c(this, after);
    }

    @Override
    public IOSupplier compose(Supplier before) {
        return j0_2.h(this, before);
    }

    @Override
    public IOFunction andThen_3(IOFunction after) {
        return j0_2.d(this, after);
    }

    @Override
    public IOSupplier compose(IOSupplier before) {
        return j0_2.i(this, before);
    }

    @Override
    public IOTriFunction andThen(IOFunction after) {
        switch (kind) {
            default:
                return q1_2.a(this, after);
        }
    }
}
