/*
 * Turns an object into an int according to the mode. Mode 0 hands a Pack200ClassReader to
 * Archive.SegmentUnit.classReaderToInt. Any other mode unboxes an Integer, so a null there throws
 * NullPointerException.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.ToIntFunction;

public final class IntValueMapper implements ToIntFunction {
    public final int mode;

    public IntValueMapper(int i) {
        this.mode = i;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        switch (this.mode) {
            case 0:
                return Archive.SegmentUnit.classReaderToInt((Pack200ClassReader) obj);
            default:
                return ((Integer) obj).intValue();
        }
    }
}
