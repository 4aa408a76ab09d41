package io.reactivex.internal.schedulers;

import app.reactive.Scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Scheduler for computation work. Each worker gets a single daemon thread named "RxComputationThreadPool-N".
 */
public final class b extends Scheduler {
    private final AtomicLong count = new AtomicLong();

    @Override
    public Worker createWorker() {
        return new e_2(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "RxComputationThreadPool-" + count.incrementAndGet());
                t.setDaemon(true);
                t.setPriority(Thread.NORM_PRIORITY);
                return t;
            }
        }));
    }
}
