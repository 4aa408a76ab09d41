package disposables;

import app.disposable.Disposable;

/**
 * A container of disposables that supports adding and removing them.
 */
public interface DisposableContainer {

    /**
     * Returns false when the disposable was not added.
     */
    boolean add(Disposable d);

    boolean remove(Disposable d);

    boolean removeAndDispose(Disposable d);
}
