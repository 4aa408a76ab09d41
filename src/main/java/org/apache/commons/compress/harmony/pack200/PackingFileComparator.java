package org.apache.commons.compress.harmony.pack200;

import java.util.Comparator;

public final class PackingFileComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be PackingFiles; the ordering is whatever
        // PackingUtils.comparePackingFiles defines.
        // PackingUtils.reorderPackingFiles' order: the manifest first, then by name.
        String name = ((Archive.PackingFile) obj).getName();
        String name2 = ((Archive.PackingFile) obj2).getName();
        if (name.equals(name2)) {
            return 0;
        }
        if ("META-INF/MANIFEST.MF".equals(name)) {
            return -1;
        }
        return "META-INF/MANIFEST.MF".equals(name2) ? 1 : name.compareTo(name2);
    }
}
