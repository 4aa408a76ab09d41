/*
 * Static helper that applies a set of POSIX permissions to a file, replacing its current ones.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;

public final class PosixPermissionsSetter {
    public static void setPermissions(Path file, HashSet permissions) throws IOException {
        Files.setPosixFilePermissions(file, permissions);
    }
}
