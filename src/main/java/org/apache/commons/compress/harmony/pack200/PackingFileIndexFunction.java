package org.apache.commons.compress.harmony.pack200;

import java.util.function.ToIntFunction;

/**
 * Maps each Archive.PackingFile to the length of its contents.
 */
public final class PackingFileIndexFunction implements ToIntFunction {
    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        return ((Archive.PackingFile) obj).getContents().length;
    }
}
