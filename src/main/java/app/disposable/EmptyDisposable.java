package app.disposable;

/**
 * A Disposable that is already disposed: returned where nothing was scheduled.
 */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
