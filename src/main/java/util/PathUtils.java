package util;

import java.io.File;

/** Joins path parts with the file separator. */
public final class PathUtils {
    public static final Joiner joiner = new Joiner();

    private PathUtils() {
    }

    public static final class Joiner {
        public String join(String a, String b) {
            return new File(a, b).getPath();
        }
    }
}
