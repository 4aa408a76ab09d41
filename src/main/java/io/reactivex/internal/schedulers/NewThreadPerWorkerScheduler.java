package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler that starts a new thread for each worker; THREAD_PRIORITY is the thread priority (system property rx2.newthread-priority). Each worker gets a single daemon thread named "RxNewThreadScheduler-N".
 */
public final class NewThreadPerWorkerScheduler extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    public static final int THREAD_PRIORITY = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
            Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));

    @Override
    public Worker createWorker() {
        return ExecutorWorker.onNewThread("RxNewThreadScheduler-", count, THREAD_PRIORITY);
    }
}
