/*
 * Adapts an IntList to IntConsumer: each accepted int is passed to the add method of the list
 * captured at construction.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntConsumer;

public final class IntListAdder implements IntConsumer {
    public final IntList target;

    public IntListAdder(IntList intList) {
        this.target = intList;
    }

    @Override // java.util.function.IntConsumer
    public final void accept(int i) {
        this.target.add(i);
    }
}
