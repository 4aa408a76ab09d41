/*
 * Re-emits a source's signals on one worker of the given scheduler. Each subscription wraps the
 * observer in an ObserveOnObserver, which queues items and records the terminal signal. A
 * work-in-progress counter (the AtomicInteger it extends) lets only one drain run at a time. That
 * drain delivers queued items, then the terminal signal, and disposes the worker when it finishes
 * or when the observer disposes.
 */
package io.reactivex.internal.operators.observable;

import app.disposable.Disposable;
import app.reactive.ItemObserver;
import app.reactive.Scheduler;
import app.single.Single;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * "observeOn": the source's signals are queued and handed to the observer on the scheduler's
 * worker, in order.
 */
public final class ObserveOnSingle<T> extends Single<T> {
    public final Single<T> source;
    public final Scheduler scheduler;

    public ObserveOnSingle(Single<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(ItemObserver<? super T> observer) {
        // A fresh worker per subscription gives each observer its own serial drain.
        source.c(new ObserveOnObserver<T>(observer, scheduler.createWorker()));
    }

    /** The observer on the source side; run() drains the queue on the worker. */
    public static final class ObserveOnObserver<T> extends AtomicInteger implements ItemObserver<T>, Disposable, Runnable {
        final ItemObserver<? super T> downstream;
        final Scheduler.Worker worker;
        final ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
        Disposable upstream;
        volatile boolean done;
        volatile boolean disposed;
        Throwable error;

        ObserveOnObserver(ItemObserver<? super T> downstream, Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Downstream receives this observer rather than the upstream disposable, so its
            // dispose also stops the drain and the worker.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T item) {
            if (done) {
                return;
            }
            queue.offer(item);
            schedule();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                return;
            }
            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        void schedule() {
            // Only the call that moves the counter from 0 schedules a drain; later calls just
            // raise it. For example, three quick onNext calls leave it at 3; the drain subtracts
            // 1, sees 2, and loops once more.
            if (getAndIncrement() == 0) {
                worker.scheduleNow(this);
            }
        }

        @Override
        public void run() {
            int missed = 1;
            for (;;) {
                if (disposed) {
                    queue.clear();
                    return;
                }
                T item;
                while ((item = queue.poll()) != null) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                    downstream.onNext(item);
                }
                // The terminal signal goes out only after every queued item; setting disposed
                // stops any later drain from acting.
                if (done && queue.isEmpty()) {
                    disposed = true;
                    Throwable e = error;
                    if (e != null) {
                        downstream.onError(e);
                    } else {
                        downstream.onComplete();
                    }
                    worker.dispose();
                    return;
                }
                // Subtracts the signals this pass covered; a nonzero result means more arrived
                // meanwhile, so the loop drains again.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                if (upstream != null) {
                    upstream.dispose();
                }
                worker.dispose();
                // Clears the queue only if no drain is running; a running drain sees disposed and
                // clears it itself.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
