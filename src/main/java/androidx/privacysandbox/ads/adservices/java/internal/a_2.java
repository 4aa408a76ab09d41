/*
 * Bundles an integer kind and two untyped operands so one object can act as a future resolver, a
 * billing product-details listener, a commons-io function or supplier, or a commons-lang int
 * predicate, long consumer or long unary operator. Each callback casts first and second to the
 * types it needs and passes them, with its own argument, to a static helper. Only the callback
 * that matches what the creator stored can run; any other throws ClassCastException. The
 * composition methods (and, or, negate, andThen, compose, asFunction, asSupplier) hand this object
 * itself and their argument to a helper.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.synerel.gplay.SkuBilling;
import com.synerel.listener.IQuerySubCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.HiddenFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.j0_2;
import org.apache.commons.io.function.o1_2;
import org.apache.commons.lang3.function.FailableIntPredicate;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailableLongUnaryOperator;
import org.apache.commons.lang3.function.m0_2;
import org.apache.commons.lang3.function.q0_2;
import org.apache.commons.lang3.function.v0_2;

public final class a_2 implements CallbackToFutureAdapter.Resolver, ProductDetailsResponseListener, IOFunction, IOSupplier, FailableIntPredicate, FailableLongConsumer, FailableLongUnaryOperator {
    /**
     * Stores the operands without checking them, so the creator must choose operand types that
     * match the callback it intends to be invoked.
     */
    public a_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.lang3.function.FailableLongConsumer
    public final void accept(long value) {
        Object current = first;
        Object after = second;
        try {
            // accept declares no checked exceptions, so any Throwable from the helper, checked or
            // not, is passed through rethrow unchanged rather than wrapped.
            q0_2.b((FailableLongConsumer) current, (FailableLongConsumer) after, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public final FailableIntPredicate and(FailableIntPredicate predicate) {
        return m0_2.a(this, predicate);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOConsumer andThen(Consumer consumer) {
        int i = this.kind;
        return j0_2.a(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object input) throws IOException {
        int i = this.kind;
        Object after = second;
        // Kind 2 treats both operands as IOFileFilter and the input as a File for FileUtils.l;
        // every other kind, for example 0, treats both operands as IOFunction and passes the input
        // to j0_2.m.
        switch (i) {
            case 2:
                IOFileFilter fileFilter = (IOFileFilter) after;
                return FileUtils.l((IOFileFilter) first, fileFilter, (File) input);
            default:
                return j0_2.m((IOFunction) first, (IOFunction) after, input);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final long applyAsLong(long value) {
        try {
            // Both operands must be FailableLongUnaryOperator; failures leave unwrapped through
            // rethrow, as in accept.
            return v0_2.d((FailableLongUnaryOperator) first, (FailableLongUnaryOperator) second, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Function asFunction() {
        int i = this.kind;
        // Both branches build the same adapter from this object, so asFunction gives the same
        // result for every kind.
        switch (i) {
            case 2:
                return j0_2.e(this);
            default:
                return j0_2.e(this);
        }
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Supplier asSupplier() {
        return o1_2.a(this);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The resolver callback needs a DeferredResult as first; whatever CoroutineAdapterKt.a
        // returns goes back to the adapter as the resolver's tag object.
        return CoroutineAdapterKt.a((async.DeferredResult) first, second, completer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction compose(Function function) {
        int i = this.kind;
        return j0_2.f(this, function);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        // The supplier callback needs a HiddenFileFilter as first and a Path as second; the
        // helper's result is returned as it is.
        return HiddenFileFilter.a((HiddenFileFilter) first, (Path) second);
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public final FailableIntPredicate negate() {
        return m0_2.b(this);
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        // The billing callback forwards the result and the query details to
        // SkuBilling.onSubListResult, with first as the SkuBilling instance and second as the
        // IQuerySubCallBack to notify.
        SkuBilling.onSubListResult((SkuBilling) first, (IQuerySubCallBack) second, billingResult, queryProductDetailsResult);
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public final FailableIntPredicate or(FailableIntPredicate predicate) {
        return m0_2.c(this, predicate);
    }

    @Override // org.apache.commons.lang3.function.FailableIntPredicate
    public final boolean test(int i) {
        try {
            // Both operands must be FailableIntPredicate; the helper's boolean is returned, and
            // any failure is rethrown unwrapped.
            return m0_2.d((FailableIntPredicate) first, (FailableIntPredicate) second, i);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOConsumer andThen(IOConsumer consumer) {
        int i = this.kind;
        return j0_2.b(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction compose(IOFunction function) {
        int i = this.kind;
        return j0_2.g(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThen(Function function) {
        int i = this.kind;
        return j0_2.c(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(Supplier supplier) {
        int i = this.kind;
        return j0_2.h(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThen(IOFunction function) {
        int i = this.kind;
        return j0_2.d(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(IOSupplier supplier) {
        int i = this.kind;
        return j0_2.i(this, supplier);
    }

    @Override // org.apache.commons.lang3.function.FailableLongConsumer
    public final FailableLongConsumer andThen(FailableLongConsumer consumer) {
        return q0_2.a(this, consumer);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator operator) {
        return v0_2.b(this, operator);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator andThen(FailableLongUnaryOperator operator) {
        return v0_2.a(this, operator);
    }

    /**
     * Read by apply, the only method whose behaviour it changes: 2 selects the file-filter branch
     * and any other value selects the function pair.
     */
    public final int kind;
    /**
     * Operand runtime types must fit the callback that is invoked, for example two
     * FailableIntPredicate for test, or a HiddenFileFilter and a Path for get.
     */
    public final Object first;
    public final Object second;

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original throwable propagates as it is; the
        // method never returns, and its RuntimeException return type lets callers write throw
        // rethrow(t) so the compiler treats the catch block as ending there.
        throw (T) thrown;
    }
}
