/*
 * Runs a continuation against the previous task and completes a TaskCompletionSource with what it
 * returns, unlike the async variant, which waits on a returned Task.
 */
package bolts;

import java.util.concurrent.CancellationException;

public final class ContinuationRunnable implements Runnable {
    public final TaskCompletionSource tcs;
    public final Continuation continuation;
    public final Task previous;

    public ContinuationRunnable(TaskCompletionSource taskCompletionSource, Continuation continuation2, Task task2) {
        this.tcs = taskCompletionSource;
        this.continuation = continuation2;
        this.previous = task2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            // The continuation's return value, including null, becomes the result directly. Thrown
            // cancellations and errors map as in the other runnables.
            taskCompletionSource.setResult(this.continuation.then(this.previous));
        } catch (CancellationException e) {
            taskCompletionSource.setCancelled();
        } catch (Exception e) {
            taskCompletionSource.setError(e);
        }
    }
}
