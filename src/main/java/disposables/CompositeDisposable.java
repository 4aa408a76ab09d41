package disposables;

import app.disposable.Disposable;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Volatile so the unlocked fast-path reads see a dispose made on another thread. Writes happen
     * only under the lock.
     */
    public volatile boolean disposed;
    /**
     * Created lazily on the first add and set to null once disposed.
     */
    public LinkedList disposables;

    public CompositeDisposable() {
    }

    /**
     * 如果容器包含提供的Disposable，则将其删除并释放
     *
     * @param disposable 要删除并释放的Disposable
     * @return true if the disposable was removed
     */
    @Override
    public boolean removeAndDispose(Disposable disposable) {
        if (remove(disposable)) {
            // Disposes only if this container actually held the item, and does so outside the
            // lock.
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * 将Disposable添加到此容器中，如果容器已经释放，则将其释放
     *
     * @param d the disposable to add, not null
     * @return true if the operation was successful, false if the container has been disposed already
     */
    @Override
    @SuppressWarnings("FieldAccessNotGuarded")
    public boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                // Re-checked under the lock, because the outer unlocked read may be stale.
                if (!disposed) {
                    LinkedList set = this.disposables;
                    if (set == null) {
                        set = new LinkedList();
                        this.disposables = set;
                    }

                    set.add(d);
                    return true;
                }
            }
        }
        // Anything added after disposal is disposed immediately instead of being kept.
        d.dispose();
        return false;
    }


    /**
     * 从容器中删除提供的Disposable，但不释放它
     *
     * @param d 要删除的Disposable
     * @return true if the operation was successful
     */
    @Override
    @SuppressWarnings("FieldAccessNotGuarded")
    public boolean remove(Disposable d) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            LinkedList set = disposables;
            // add allows duplicates, and each remove drops only the first occurrence.
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Disposes the contents of this CompositeDisposable and marks this CompositeDisposable as disposed.
     */
    @Override
    @SuppressWarnings("FieldAccessNotGuarded")
    public void dispose() {
        if (disposed) {
            return;
        }

        List<Disposable> set;

        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            set = disposables;
            // The list is detached under the lock and disposed outside it, so foreign dispose code
            // never runs while this monitor is held.
            disposables = null;
        }

        dispose(set);
    }

    @SuppressWarnings("unchecked")
    private void dispose(List<Disposable> set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

        // Every element is disposed even if earlier ones throw. A single failure is rethrown
        // through wrapOrThrow, and several are rethrown as one CompositeException.
        for (Object o : set) {
            Disposable d = (Disposable) o;
            try {
                d.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
