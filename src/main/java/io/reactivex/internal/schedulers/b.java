package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler for computation work. Each worker gets a single daemon thread named "RxComputationThreadPool-N".
 */
public final class b extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    @Override
    public Worker createWorker() {
        return ExecutorWorker.onNewThread("RxComputationThreadPool-", count, Thread.NORM_PRIORITY);
    }
}
