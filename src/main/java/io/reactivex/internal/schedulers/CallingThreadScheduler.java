/*
 * Its workers run each task synchronously inside schedule, on the caller's thread. The TimeUnit is
 * ignored, and the worker itself is returned as the task's disposable.
 */
package io.reactivex.internal.schedulers;

import app.disposable.Disposable;
import app.reactive.Scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Trampoline scheduler: a task runs at once on the calling thread.
 */
public final class CallingThreadScheduler extends Scheduler {
    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    static final class TrampolineWorker extends Worker {
        volatile boolean disposed;

        @Override
        public Disposable schedule(Runnable task, TimeUnit unit) {
            // Once the worker is disposed, tasks are dropped silently instead of run.
            if (!disposed) {
                task.run();
            }
            return this;
        }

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
