package androidx.constraintlayout.core;

/** Outlined string helpers of the app (R8). */
public final class b {
    private b() {
    }

    /** before + number + after: ImageCoverAdapter's page-number format, e.g. (3, "%0", "d") is "%03d". */
    public static String b(int number, String before, String after) {
        return before + number + after;
    }
}
