package bolts;

import bolts.ExecutorException;

public final class ExecutorAsyncContinuation implements Continuation2 {
    public final TaskCompletionSource tcs;
    public final Continuation2 continuation;
    public final TaskExecutors.DepthLimitedExecutor executor;

    public ExecutorAsyncContinuation(TaskCompletionSource taskCompletionSource, Continuation2 continuation2, TaskExecutors.DepthLimitedExecutor depthLimitedExecutor) {
        this.tcs = taskCompletionSource;
        this.continuation = continuation2;
        this.executor = depthLimitedExecutor;
    }

    @Override // bolts.Continuation2
    public final Object then(Task2 task2) throws Exception {
        Continuation2 continuation2 = this.continuation;
        TaskExecutors.DepthLimitedExecutor depthLimitedExecutor = this.executor;
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            depthLimitedExecutor.execute(new AsyncContinuationRunnable(taskCompletionSource, continuation2, task2));
            return null;
        } catch (Exception e) {
            taskCompletionSource.setError(new ExecutorException(e));
            return null;
        }
    }
}
