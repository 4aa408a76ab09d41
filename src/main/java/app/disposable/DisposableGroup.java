/*
 * Holds a set of Disposables and releases them together. add stores each item in a
 * DisposableHashSet that is created on first use while the group is live; if the group is already
 * disposed, add disposes the item at once instead. remove finds an item with the same hashing and
 * linear probing as the set. dispose detaches the table under the lock, then disposes each stored
 * entry outside it and collects any failures. The volatile flag is tested before the synchronized
 * block and again inside it, so paths that find the group disposed skip the lock.
 */
package app.disposable;

import disposables.DisposableContainer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.DisposableHashSet;

import java.util.ArrayList;
import java.util.List;

public final class DisposableGroup implements Disposable, DisposableContainer {

    /**
     * Set to true only under the lock and never reset; being volatile, the unlocked checks see it.
     */
    public volatile boolean disposed;

    /**
     * Null until the first add and null again after dispose; read and replaced only inside
     * synchronized (this).
     */
    public DisposableHashSet<Disposable> set;

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        DisposableHashSet s;

        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // Detaching the table under the lock makes later add and remove calls see no set, and
            // lets the entries be disposed outside the lock.
            s = set;
            set = null;
        }

        dispose(s);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }


    @Override
    public boolean add(Disposable d) {

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {

                    DisposableHashSet s = set;

                    if (s == null) {
                        s = new DisposableHashSet<Disposable>();
                        // Rounds 16 up to a power of two: numberOfLeadingZeros(15) is 28 and 32 -
                        // 28 is 4, so the capacity is 16, the mask 15 and the threshold 12.
                        int initialCapacity = 1 << (32 - Integer.numberOfLeadingZeros(16 - 1));

                        s.mask = initialCapacity - 1;
                        s.threshold = (int) (0.75f * initialCapacity);
                        s.slots = new Object[initialCapacity];

                        set = s;
                    }

                    // The set ignores an item that is already present, but true is still returned.
                    s.add(d);

                    return true;
                }
            }
        }

        // Reached only when the group was disposed: the item is disposed rather than stored, and
        // false is returned.
        d.dispose();

        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            DisposableHashSet<Disposable> s = set;

            if (s == null) {
                return false;
            }
            Object[] keys = s.slots;
            int m = s.mask;

            // Must match the hashing in DisposableHashSet.add, or lookups probe from the wrong slot.
            int h = d.hashCode() * -1640531527;
            int pos = (h ^ h >>> 16) & m;

            // An empty home slot means the item was never stored, because an insert fills the
            // first free slot of its probe chain.
            Object curr = keys[pos];

            if (curr == null) {
                return false;
            }

            if (curr.equals(d)) {
                s.removeAt(pos, m, keys);
                return true;
            }

            // add grows the table once it is 75% full, so the table always keeps an empty slot and
            // this probe loop ends at that slot or at the item.
            for (;;) {
                pos = (pos + 1) & m;
                curr = keys[pos];
                if (curr == null) {
                    return false;
                }
                if (curr.equals(d)) {
                    s.removeAt(pos, m, keys);
                    return true;
                }
            }
        }
    }

    @Override
    public boolean removeAndDispose(Disposable d) {
        // Disposes the item only if this group held it; an unknown item, or any item once the
        // group is disposed, is left untouched.
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Disposes every Disposable slot, and one failing dispose does not stop the rest. A single
     * collected failure is passed to b.a and the result thrown; two or more are thrown together in
     * a CompositeException.
     */
    static void dispose(DisposableHashSet table) {
        // A null table means the group was disposed before anything was added.
        if (table != null) {
            List<Throwable> errors = null;
            for (Object o : table.slots) {
                if (o instanceof Disposable) {
                    try {
                        ((Disposable)o).dispose();
                    } catch (Throwable ex) {
                        // Fatal errors such as VirtualMachineError are rethrown at once instead of
                        // being collected.
                        Exceptions.throwIfFatal(ex);

                        if (errors == null) {
                            errors = new ArrayList<>();
                        }

                        errors.add(ex);
                    }
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    throw io.reactivex.internal.util.b.a(errors.get(0));
                }

                throw new CompositeException(errors);
            }
        }
    }
}
