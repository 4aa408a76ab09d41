package io.reactivex.internal.util;

import app.disposable.Disposable;

/**
 * Open-addressing hash set with linear probing. mask is the mask, capacity - 1, which must be a power
 * of two. size is the entry count, threshold the resize threshold, and slots the slot table.
 */
public final class DisposableHashSet<T> {

    public int mask;

    public int size;

    public int threshold;

    public T[] slots;

    public final void add(Disposable item) {
        T[] keys = slots;
        int m = mask;

        // Golden-ratio multiplier spreads the hash before masking it to a slot.
        int h = item.hashCode() * -1640531527;
        // Folding the high bits into the low bits before masking keeps small tables from using
        // only the low hash bits.
        int pos = (h ^ h >>> 16) & m;

        Object curr = keys[pos];

        // Entries equal by equals() are added once; a duplicate leaves the count unchanged.
        if (curr != null) {

            if (curr.equals(item)) {
                return;
            }

            for (;;) {
                pos = (pos + 1) & m;
                curr = keys[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(item)) {
                    return;
                }
            }
        }

        keys[pos] = (T) item;

        int sz = size + 1;
        size = sz;
        // The table grows at 75% full: capacity 16 has threshold 12, and the 12th entry doubles it
        // to 32 with threshold 24.
        if (sz >= threshold) {
            // Double the table and re-insert every entry.
            int idx = keys.length;
            int newCap = idx << 1;
            int newMask = newCap - 1;
            Object[] newTable = new Object[newCap];

            while (sz != 0) {
                Object o;
                do {
                    // Walks backward from the old end and skips empty slots; sz counts down, so
                    // exactly the live entries are moved.
                    o = keys[--idx];
                } while (o == null);

                int oh = o.hashCode() * -1640531527;
                int newSlot = (oh ^ oh >>> 16) & newMask;
                if (newTable[newSlot] != null) {
                    for (;;) {
                        newSlot = (newSlot + 1) & newMask;
                        if (newTable[newSlot] == null) {
                            break;
                        }
                    }
                }

                newTable[newSlot] = keys[idx];
                sz--;
            }

            mask = newMask;
            int newThreshold = (int) (newCap * 0.75f);
            threshold = newThreshold;
            slots = (T[]) newTable;
        }
    }

    // Removes the entry at pos and shifts later entries of the probe chain back.
    public final void removeAt(int pos, int m, Object[] keys) {
        size--;

        int last = pos;
        pos = (pos + 1) & m;

        for (;;) {
            Object curr = keys[pos];

            if (curr == null) {
                // Reaching an empty slot ends the chain, so the last vacated slot is cleared.
                keys[last] = null;
                return;
            }

            int h = curr.hashCode() * -1640531527;
            int slot = (h ^ h >>> 16) & m;

            // The entry at pos may move back into last only if its home slot is outside the cyclic
            // range (last, pos]. Otherwise it would sit before its home and lookups would miss it.
            if (last <= pos ? (last >= slot || slot > pos) : (last >= slot && slot > pos)) {
                keys[last] = curr;
                last = pos;
            }

            pos = (pos + 1) & m;
        }
    }
}
