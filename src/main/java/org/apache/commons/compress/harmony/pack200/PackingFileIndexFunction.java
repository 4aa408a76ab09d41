package org.apache.commons.compress.harmony.pack200;

import java.util.function.ToIntFunction;

/**
 * Maps each Archive.PackingFile to an int through Archive.SegmentUnit.packingFileToInt.
 */
public final class PackingFileIndexFunction implements ToIntFunction {
    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        return Archive.SegmentUnit.packingFileToInt((Archive.PackingFile) obj);
    }
}
