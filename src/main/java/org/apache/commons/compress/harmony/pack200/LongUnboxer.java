/*
 * Unboxes each Long to its long value; a null or non-Long argument throws.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.ToLongFunction;

public final class LongUnboxer implements ToLongFunction {
    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        return ((Long) obj).longValue();
    }
}
