/*
 * Feeds each key-value pair it accepts to one of two static handlers, chosen by mode. Mode 0
 * passes the captured map, the ArrayList operand and the Integer key and value to
 * BandSet.acceptMapEntry. Any other mode treats the map and the operand as HashMaps and the pair
 * as a String name and a BackgroundInitializer for MultiBackgroundInitializer.acceptInitializer.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;

public final class MapEntryConsumer implements BiConsumer {
    public final int mode;
    public final Map map;
    public final Object operand;

    public MapEntryConsumer(Map map, Object obj, int i) {
        this.mode = i;
        this.map = map;
        this.operand = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                BandSet.acceptMapEntry(this.map, (ArrayList) this.operand, (Integer) obj, (Integer) obj2);
                return;
            default:
                MultiBackgroundInitializer.acceptInitializer((HashMap) this.map, (HashMap) this.operand, (String) obj, (BackgroundInitializer) obj2);
                return;
        }
    }
}
