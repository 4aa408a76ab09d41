package org.apache.commons.compress.harmony.pack200;

import java.util.Comparator;

public final class PackingFileComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be PackingFiles; the ordering is whatever
        // PackingUtils.comparePackingFiles defines.
        return PackingUtils.comparePackingFiles((Archive.PackingFile) obj, (Archive.PackingFile) obj2);
    }
}
