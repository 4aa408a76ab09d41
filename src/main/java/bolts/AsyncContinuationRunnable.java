/*
 * Completes a TaskCompletionSource from a continuation that itself returns a Task, so the outer
 * task finishes only when that inner task does. The continuation runs on the previous task. The
 * outer source is then either completed at once, or a second continuation is chained onto the
 * returned task to copy its cancelled, faulted or successful outcome across.
 */
package bolts;

import java.util.concurrent.CancellationException;

public final class AsyncContinuationRunnable implements Runnable {
    public final TaskCompletionSource tcs;
    public final Continuation continuation;
    public final Task previous;

    public AsyncContinuationRunnable(TaskCompletionSource taskCompletionSource, Continuation continuation2, Task task2) {
        this.tcs = taskCompletionSource;
        this.continuation = continuation2;
        this.previous = task2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            Task task2 = (Task) this.continuation.then(this.previous);
            // A null inner task counts as success with a null result.
            if (task2 == null) {
                taskCompletionSource.setResult(null);
            } else {
                // The outer source stays pending until this callback fires on the inner task's
                // completion.
                task2.continueWith(new Continuation() {
                    @Override // bolts.Continuation
                    public final Object then(Task task22) throws Exception {
                        TaskCompletionSource taskCompletionSource2 = AsyncContinuationRunnable.this.tcs;
                        if (task22.isCancelled()) {
                            taskCompletionSource2.setCancelled();
                        } else if (task22.isFaulted()) {
                            taskCompletionSource2.setError(task22.getError());
                        } else {
                            taskCompletionSource2.setResult(task22.getResult());
                        }
                        return null;
                    }
                });
            }
        } catch (CancellationException e) {
            // A thrown CancellationException marks the outer task cancelled, and any other
            // exception becomes its error.
            taskCompletionSource.setCancelled();
        } catch (Exception e) {
            taskCompletionSource.setError(e);
        }
    }
}
