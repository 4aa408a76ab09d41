/*
 * A lazy, thread-safe singleton that also creates the shared PrefsStore on first construction,
 * using double-checked locking on each class.
 */
package app.common;

public final class PrefsManager {
    /**
     * volatile, so a thread that sees a non-null instance also sees it fully constructed.
     */
    public static volatile PrefsManager instance = null;

    public final PrefsStore store;

    public PrefsManager() {

        PrefsStore prefStore = PrefsStore.instance;

        if (prefStore == null) {
            synchronized (PrefsStore.class) {
                prefStore = PrefsStore.instance;

                if (prefStore == null) {
                    prefStore = PrefsStore.instance = new PrefsStore();
                }
            }
        }

        store = prefStore;
    }

    public static PrefsManager getInstance() {
        PrefsManager setManager = instance;

        if (setManager != null) {
            return setManager;
        }

        synchronized (PrefsManager.class) {
            setManager = instance;

            if (setManager == null) {
                setManager = instance = new PrefsManager();
            }
        }

        return setManager;
    }

}
