package org.apache.commons.compress.harmony.pack200;

import java.util.Comparator;
import java.util.Map;

import org.apache.commons.io.function.IOComparator;
import org.apache.commons.io.function.Uncheck;

public final class ComparatorDelegate implements Comparator {
    public final int mode;
    public final Object operand;

    public ComparatorDelegate(Object obj, int i) {
        this.mode = i;
        this.operand = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Mode 0 compares Integer keys through the Map operand; any other mode hands both objects
        // to the IOComparator operand via Uncheck.compare.
        switch (this.mode) {
            case 0:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                return ((Integer) ((Map) this.operand).get(num)).compareTo((Integer) ((Map) this.operand).get(num2));
            default:
                return Uncheck.compare((IOComparator) this.operand, obj, obj2);
        }
    }
}
