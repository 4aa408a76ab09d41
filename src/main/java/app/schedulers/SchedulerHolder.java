/*
 * Creates the four shared schedulers on class initialisation by passing one Callable per scheduler
 * to SchedulerCalls.callScheduler, in the order trampoline, computation, io, single. Only the io
 * result is kept; the other calls serve to create their schedulers. Each Task returns the instance
 * field of its nested Holder class. The JVM creates that instance once, on first access of the
 * Holder, under its thread-safe class initialisation.
 */
package app.schedulers;

import app.reactive.Scheduler;
import app.scheduler2.SchedulerCalls;

import io.reactivex.internal.schedulers.b;
import io.reactivex.internal.schedulers.IoThreadScheduler;
import io.reactivex.internal.schedulers.SingleThreadScheduler;
import io.reactivex.internal.schedulers.CallingThreadScheduler;
import io.reactivex.internal.schedulers.NewThreadPerWorkerScheduler;

import java.util.concurrent.Callable;

public final class SchedulerHolder {
    /**
     * Assigned in the static block below and read by SubscribeHelper.subscribeOnIo.
     */
    public static final Scheduler io;

    static {
        // A Throwable from any of these calls aborts class initialisation. Every later use of
        // SchedulerHolder then fails with NoClassDefFoundError.
        SchedulerCalls.callScheduler(new TrampolineTask());
        SchedulerCalls.callScheduler(new ComputationTask());
        io = SchedulerCalls.callScheduler(new IoTask());
        // reading the field forces that scheduler class to initialise
        int trampoline = NewThreadPerWorkerScheduler.THREAD_PRIORITY;
        SchedulerCalls.callScheduler(new SingleTask());
    }

    public static final class TrampolineTask implements Callable {
        @Override
        public Object call() throws Exception {
            return TrampolineHolder.instance;
        }
    }
    public static final class TrampolineHolder {
        public static final CallingThreadScheduler instance = new CallingThreadScheduler();
    }
    public static final class ComputationTask implements Callable {
        @Override
        public Object call() throws Exception {
            return ComputationHolder.instance;
        }
    }
    public static final class ComputationHolder {
        public static final b instance = new b();
    }


    public static final class IoTask implements Callable {
        @Override
        public Object call() throws Exception {
            return IoHolder.instance;
        }
    }
    public static final class IoHolder {
        public static final IoThreadScheduler instance = new IoThreadScheduler();
    }
    public static final class SingleTask implements Callable {
        @Override
        public Object call() throws Exception {
            return SingleHolder.instance;
        }
    }
    public static final class SingleHolder {
        public static final SingleThreadScheduler instance = new SingleThreadScheduler();
    }
}
