/*
 * Adapts ClassBands.nameAt to IntFunction: apply passes the captured ClassBands, the captured
 * names array and the given int, and returns whatever nameAt yields.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntFunction;

public final class ClassBandsNameFunction implements IntFunction {
    public final ClassBands bands;
    public final String[] names;

    public ClassBandsNameFunction(ClassBands classBands, String[] names) {
        this.bands = classBands;
        this.names = names;
    }

    @Override // java.util.function.IntFunction
    public final Object apply(int i) {
        return ClassBands.nameAt(this.bands, this.names, i);
    }
}
