package io.reactivex.internal.schedulers;

import app.disposable.Disposable;
import app.reactive.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A worker that runs its tasks, in order, on its own single-thread executor. executor is the executor,
 * disposed tells that the worker was disposed (the executor is then shut down).
 */
public final class ExecutorWorker extends Scheduler.Worker {
    public final ExecutorService executor;
    public volatile boolean disposed;

    public ExecutorWorker(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * A worker on a new single daemon thread named prefix + the next number of count, at the
     * given priority.
     */
    static ExecutorWorker onNewThread(String prefix, java.util.concurrent.atomic.AtomicLong count, int priority) {
        return new ExecutorWorker(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, prefix + count.incrementAndGet());
            t.setDaemon(true);
            t.setPriority(priority);
            return t;
        }));
    }

    @Override
    public Disposable schedule(Runnable task, TimeUnit unit) {
        if (disposed) {
            return new TaskDisposable(null);
        }
        try {
            return new TaskDisposable(executor.submit(task));
        } catch (java.util.concurrent.RejectedExecutionException e) {
            app.scheduler2.SchedulerCalls.reportUndeliverable(e);
            return new TaskDisposable(null);
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    static final class TaskDisposable implements Disposable {
        final Future<?> future;

        TaskDisposable(Future<?> future) {
            this.future = future;
        }

        @Override
        public void dispose() {
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public boolean isDisposed() {
            return future == null || future.isDone();
        }
    }
}
