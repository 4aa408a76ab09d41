/*
 * Sources that signal values to an ItemObserver, built by wrapping: each operator returns a new
 * Single holding the previous one, and c hands the observer to the outermost subscribeActual,
 * which in turn subscribes upstream. The subscribeOn wrapper runs that upstream subscription as a
 * task on a scheduler. Its SubscribeOnObserver passes every signal straight to the downstream
 * observer and serves as the downstream's Disposable, holding both the upstream Disposable and the
 * scheduled task so that one dispose call cancels both.
 */
package app.single;

import app.disposable.Disposable;
import app.reactive.ItemObserver;
import app.reactive.Scheduler;

import io.reactivex.internal.operators.observable.e_2;
import io.reactivex.internal.operators.observable.ObserveOnSingle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A source of the app's small observable chain: it signals its values to an ItemObserver. The
 * chain reads source.map(...).b(observeOn).g(subscribeOn).c(observer).
 */
public abstract class Single<T> {

    /** A source that gives value once and completes. */
    public static <T> Single<T> just(T value) {
        io.reactivex.internal.util.a_2.d(value, "item is null");
        return new e_2<>(value);
    }

    /**
     * Each concrete source does its work here; callers go through c, which checks the observer
     * first.
     */
    public abstract void subscribeActual(ItemObserver<? super T> observer);

    /** subscribe */
    public final void c(ItemObserver<? super T> observer) {
        io.reactivex.internal.util.a_2.d(observer, "observer is null");
        subscribeActual(observer);
    }

    /** observeOn: the observer is called on the scheduler's thread. */
    public final Single<T> b(Scheduler scheduler) {
        io.reactivex.internal.util.a_2.d(scheduler, "scheduler is null");
        return new ObserveOnSingle<>(this, scheduler);
    }

    /** subscribeOn: the source runs on the scheduler's thread. */
    public final Single<T> g(Scheduler scheduler) {
        io.reactivex.internal.util.a_2.d(scheduler, "scheduler is null");
        return new SubscribeOn<>(this, scheduler);
    }

    static final class SubscribeOn<T> extends Single<T> {
        final Single<T> source;
        final Scheduler scheduler;

        SubscribeOn(Single<T> source, Scheduler scheduler) {
            this.source = source;
            this.scheduler = scheduler;
        }

        @Override
        public void subscribeActual(ItemObserver<? super T> observer) {
            // The downstream gets its Disposable before anything is scheduled, so it can cancel
            // even before the source starts on the scheduler thread.
            final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
            observer.onSubscribe(parent);
            parent.task.set(scheduler.scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    source.c(parent);
                }
            }));
        }
    }

    static final class SubscribeOnObserver<T> implements ItemObserver<T>, Disposable {
        final ItemObserver<? super T> downstream;
        final AtomicReference<Disposable> upstream = new AtomicReference<>();
        final AtomicReference<Disposable> task = new AtomicReference<>();
        volatile boolean disposed;

        SubscribeOnObserver(ItemObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // When dispose ran before the source subscribed, the upstream is disposed here at
            // once, since dispose found nothing to cancel then.
            upstream.set(d);
            if (disposed) {
                d.dispose();
            }
        }

        @Override
        public void onNext(T item) {
            downstream.onNext(item);
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            disposed = true;
            // getAndSet(null) hands each stored Disposable to only one caller, so repeated dispose
            // calls do not dispose it again.
            Disposable u = upstream.getAndSet(null);
            if (u != null) {
                u.dispose();
            }
            Disposable t = task.getAndSet(null);
            if (t != null) {
                t.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
