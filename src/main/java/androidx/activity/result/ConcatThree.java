package androidx.activity.result;

/**
 * String helpers.
 */
public final class ConcatThree {
    private ConcatThree() {
    }

    /** first + second + third, for example ("x", "---", "y") gives "x---y". */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
