package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler that starts a new thread for each worker; a is the thread priority (system property rx2.newthread-priority). Each worker gets a single daemon thread named "RxNewThreadScheduler-N".
 */
public final class h_2 extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    public static final int a = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
            Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));

    @Override
    public Worker createWorker() {
        return ExecutorWorker.onNewThread("RxNewThreadScheduler-", count, a);
    }
}
