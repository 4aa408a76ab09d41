/*
 * A source that emits one fixed value synchronously inside subscribe. It checks the observer's
 * FlagDisposable after onSubscribe and after onNext.
 */
package io.reactivex.internal.operators.observable;

import app.disposable.Disposable;
import app.reactive.ItemObserver;
import app.single.Single;

/**
 * "just": gives its one value to each observer, then completes, unless the observer disposes
 * first.
 */
public final class e_2<T> extends Single<T> {
    public final T value;

    public e_2(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(ItemObserver<? super T> observer) {
        FlagDisposable d = new FlagDisposable();
        observer.onSubscribe(d);
        // An observer that disposes inside onSubscribe gets neither the value nor completion.
        if (d.disposed) {
            return;
        }
        observer.onNext(value);
        if (!d.disposed) {
            observer.onComplete();
        }
    }

    /**
     * Only records disposal, since there is no upstream work to cancel.
     */
    static final class FlagDisposable implements Disposable {
        volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
