/*
 * Builds a Single chain that subscribes on SchedulerHolder's shared io scheduler. It then wraps
 * that chain in a DelaySingle bound to the main-thread HandlerScheduler. The first read of
 * SchedulerHolder.io runs that class's static setup.
 */
package app.observable;

import app.source.Single;

import app.reactive.Scheduler;

import rx.operators.DelaySingle;
import rx.operators.SubscribeOnSingle;

import app.scheduler.HandlerScheduler;
import app.scheduler.MainScheduler;

import app.schedulers.SchedulerHolder;

public final class SubscribeHelper {
    public static DelaySingle subscribeOnIo(Single source) {
        Scheduler scheduler = SchedulerHolder.io;
        io.reactivex.internal.util.a_2.d(scheduler, "scheduler is null");
        SubscribeOnSingle subscribeOn = new SubscribeOnSingle<>(source, scheduler);
        HandlerScheduler mainThread = MainScheduler.getMainThreadScheduler();
        return new DelaySingle<>(subscribeOn, mainThread);
    }
}
