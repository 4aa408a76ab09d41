package org.apache.commons.compress.harmony.pack200;

import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

public final class CpBandsGetOperator implements IntUnaryOperator {
    public final ArrayList values;

    public CpBandsGetOperator(ArrayList values) {
        this.values = values;
    }

    @Override // java.util.function.IntUnaryOperator
    public final int applyAsInt(int i) {
        // Maps an int to the index of the CPClass at that place in the list captured at construction.
        return ((CPClass) this.values.get(i)).getIndex();
    }
}
