package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposable that keeps its value in an AtomicReference. dispose swaps the value to null and runs
 * it as a Runnable, and a null value means disposed, so the value must be a Runnable.
 */
public abstract class ReferenceDisposable<T> extends AtomicReference<T>
        implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    public ReferenceDisposable(Object value) {
        super((T) value);
    }

    @Override
    public final void dispose() {
        // getAndSet lets only one caller receive the value, so it runs at most once even when
        // threads race; the get check skips the write when already disposed.
        if (get() != null) {
            T value = getAndSet(null);

            if (value != null) {
                ((Runnable) value).run();
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
