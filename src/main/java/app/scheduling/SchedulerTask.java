/*
 * Holds three untyped values so one object can serve as a transport-runtime critical section and
 * as a commons-lang boolean supplier. execute needs a DefaultScheduler, a TransportContext and an
 * EventInternal and delegates to DefaultScheduler.a. getAsBoolean needs a
 * Functions.FailableBiPredicate and its two arguments and delegates to Functions.d. Only the
 * method that matches the stored types works; the other throws ClassCastException.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.FailableBooleanSupplier;

public final class SchedulerTask implements SynchronizationGuard.CriticalSection, FailableBooleanSupplier {
    public SchedulerTask(Object scheduler, Object context, Object event) {
        this.scheduler = scheduler;
        this.context = context;
        this.event = event;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        Object scheduler = this.scheduler;
        return DefaultScheduler.a((DefaultScheduler) scheduler, (TransportContext) context, (EventInternal) event);
    }

    @Override // org.apache.commons.lang3.function.FailableBooleanSupplier
    public final boolean getAsBoolean() {
        Object scheduler = this.scheduler;
        return Functions.d((Functions.FailableBiPredicate) scheduler, context, event);
    }

    public final Object scheduler;
    public final Object context;
    public final Object event;
}
