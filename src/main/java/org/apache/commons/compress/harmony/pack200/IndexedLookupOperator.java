/*
 * Maps an int through one of three lookups, picked by the mode given at construction. Mode 0 reads
 * a long array through BandSet.intValueAt, mode 1 an ArrayList through CpBands.indexedLookup, and
 * any other mode goes to AbstractStreamBuilder.applyIntOperator. Each branch casts the operand, so
 * its real type must match the mode.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

import org.apache.commons.io.build.AbstractStreamBuilder;

public final class IndexedLookupOperator implements IntUnaryOperator {
    public final int mode;
    public final Object operand;

    public IndexedLookupOperator(Object obj, int i) {
        this.mode = i;
        this.operand = obj;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        switch (this.mode) {
            case 0:
                return BandSet.intValueAt((long[]) this.operand, i);
            case 1:
                return CpBands.indexedLookup((ArrayList) this.operand, i);
            default:
                return AbstractStreamBuilder.applyIntOperator((AbstractStreamBuilder) this.operand, i);
        }
    }
}
