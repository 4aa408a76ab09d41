/*
 * Acts as the producer side of a Task2: it holds the task and offers one-shot completion by
 * result, error or cancellation, each throwing IllegalStateException when the completion is
 * refused.
 */
package bolts;

public final class TaskCompletionSource<TResult> {
    public final Task2<TResult> task;

    public TaskCompletionSource() {
        this.task = new Task2<>();
    }

    public final void cancel() {
        if (!this.task.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public final void setError(Exception exc) {
        Task2<TResult> task = this.task;
        // Setting the completion state and the error, waking waiters and running continuations all
        // happen under the task's lock, so a concurrent completer sees complete already set and
        // falls through to the exception.
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.error = exc;
                task.lock.notifyAll();
                task.runContinuations();
                return;
            }
        }
        throw new IllegalStateException("Cannot set the error on a completed task.");
    }

    public final void setResult(TResult tresult) {
        if (!this.task.trySetResult(tresult)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }
}
