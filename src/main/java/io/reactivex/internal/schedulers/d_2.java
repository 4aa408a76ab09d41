package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler for work that runs one task after the other. Each worker gets a single daemon thread named "RxSingleScheduler-N".
 */
public final class d_2 extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    @Override
    public Worker createWorker() {
        return new e_2(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "RxSingleScheduler-" + count.incrementAndGet());
                t.setDaemon(true);
                t.setPriority(Thread.NORM_PRIORITY);
                return t;
            }
        }));
    }
}
