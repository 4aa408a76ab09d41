/*
 * Adapts CpBands.lookupIndex to IntUnaryOperator: the list given at construction is bound, and
 * each applyAsInt call maps an int through that list.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

public final class CpBandsLookupOperator implements IntUnaryOperator {
    public final ArrayList values;

    public CpBandsLookupOperator(ArrayList values) {
        this.values = values;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        return CpBands.lookupIndex(this.values, i);
    }
}
