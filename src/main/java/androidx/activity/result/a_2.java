package androidx.activity.result;

/**
 * String helpers.
 */
public final class a_2 {
    private a_2() {
    }

    /** a + b + c, for example ("x", "---", "y") gives "x---y". */
    public static String c(String a, String b, String c) {
        return a + b + c;
    }
}
