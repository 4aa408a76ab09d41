package util;

import java.util.UUID;

/** Unique names for picked media. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
