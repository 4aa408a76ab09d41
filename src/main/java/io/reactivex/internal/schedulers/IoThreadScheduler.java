package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler for blocking I/O work (network, files). Each worker gets a single daemon thread named "RxCachedThreadScheduler-N".
 */
public final class IoThreadScheduler extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    @Override
    public Worker createWorker() {
        return ExecutorWorker.onNewThread("RxCachedThreadScheduler-", count, Thread.NORM_PRIORITY);
    }
}
