/*
 * When the previous task finishes, this continuation schedules an AsyncContinuationRunnable on the
 * depth-limited executor instead of running the wrapped continuation itself. The null it returns
 * carries no meaning, and the real outcome reaches the caller through the shared
 * TaskCompletionSource.
 */
package bolts;

import bolts.ExecutorException;

public final class ExecutorAsyncContinuation implements Continuation {
    public final TaskCompletionSource tcs;
    public final Continuation continuation;
    public final TaskExecutors.DepthLimitedExecutor executor;

    public ExecutorAsyncContinuation(TaskCompletionSource taskCompletionSource, Continuation continuation2, TaskExecutors.DepthLimitedExecutor depthLimitedExecutor) {
        this.tcs = taskCompletionSource;
        this.continuation = continuation2;
        this.executor = depthLimitedExecutor;
    }

    @Override // bolts.Continuation
    public final Object then(Task task2) throws Exception {
        Continuation continuation2 = this.continuation;
        TaskExecutors.DepthLimitedExecutor depthLimitedExecutor = this.executor;
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            depthLimitedExecutor.execute(new AsyncContinuationRunnable(taskCompletionSource, continuation2, task2));
            return null;
        } catch (Exception e) {
            // If scheduling itself throws, the ExecutorException wrapper marks the error as a
            // scheduling failure rather than a failure inside the continuation.
            taskCompletionSource.setError(new ExecutorException(e));
            return null;
        }
    }
}
