package androidx.constraintlayout.core.motion;

/**
 * Outlined string helpers.
 */
public final class a_2 {
    private a_2() {
    }

    /** The two strings joined. */
    public static String c(String first, String second) {
        return first + second;
    }
}
