package androidx.constraintlayout.core.motion;

/**
 * Outlined string helpers.
 */
public final class ConcatTwo {
    private ConcatTwo() {
    }

    /** The two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
