package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler for work that runs one task after the other. Each worker gets a single daemon thread named "RxSingleScheduler-N".
 */
public final class SingleThreadScheduler extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    @Override
    public Worker createWorker() {
        return ExecutorWorker.onNewThread("RxSingleScheduler-", count, Thread.NORM_PRIORITY);
    }
}
