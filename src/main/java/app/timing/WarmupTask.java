/*
 * The constructor reads the current time and fills a local list with four zeros; both are then
 * discarded.
 */
package app.timing;

import java.util.ArrayList;

public final class WarmupTask {

    public WarmupTask() {

        long main = System.currentTimeMillis();

        ArrayList<Long> items = new ArrayList<>();
        items.add(0L);
        items.add(0L);
        items.add(0L);
        items.add(0L);
    }
}
