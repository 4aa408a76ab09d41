package util;

import java.io.File;

/** Whether a local file exists. */
public final class FileCheck {
    private FileCheck() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
