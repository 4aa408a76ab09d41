/*
 * callScheduler turns a Callable into a Scheduler. reportUndeliverable hands an error to the
 * current thread's uncaught-exception handler after normalising its type.
 */
package app.scheduler2;

import app.reactive.Scheduler;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.util.b;

import java.util.concurrent.Callable;

public final class SchedulerCalls {
    public static Scheduler callScheduler(Callable<Scheduler> schedulerCallable) {
        Scheduler scheduler;
        try {
            // Any Throwable from call or from the check below is passed to b.a, and its result is
            // thrown.
            scheduler = schedulerCallable.call();
            io.reactivex.internal.util.a_2.d(scheduler, "Scheduler Callable result can't be null");
        } catch (Throwable t) {
            throw b.a(t);
        }

        return scheduler;
    }

    public static void reportUndeliverable(Throwable ex) {
        // A null error becomes a NullPointerException with an explanatory message.
        if (ex == null) {
            ex = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(ex instanceof OnErrorNotImplementedException)
                && !(ex instanceof MissingBackpressureException)
                && !(ex instanceof IllegalStateException)
                && !(ex instanceof NullPointerException)
                && !(ex instanceof IllegalArgumentException)
                && !(ex instanceof CompositeException)) {
            // Only errors outside the six listed types and their subclasses reach here. An
            // IOException, for example, is wrapped, while an IllegalStateException passes through
            // unchanged.
            ex = new UndeliverableException(ex);
        }

        ex.printStackTrace();
        Thread thread = Thread.currentThread();
        // Without an explicit handler, this returns the thread's ThreadGroup, which acts as the
        // handler.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, ex);
    }

}
