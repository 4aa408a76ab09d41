package player;

/** Which player implementation the player views use. */
public final class PlayerSetup {
    private static Class<?> manager = DefaultPlayerManager.class;

    public static void setPlayerManager(Class<?> cls) {
        manager = cls;
    }

    public static Class<?> getPlayerManager() {
        return manager;
    }
}
