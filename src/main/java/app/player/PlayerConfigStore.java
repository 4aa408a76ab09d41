/*
 * Holds path strings, a GemPlayNormalConfig and a Watermarks helper as public mutable fields. It
 * also offers a static helper that writes a byte array to a file.
 */
package app.player;

import com.quarefen.kernel.GemPlayNormalConfig;
import site.Watermarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PlayerConfigStore {
    public String primaryPath;
    public String secondaryPath;
    public String tempPath;
    public String fallbackPath;
    public GemPlayNormalConfig config;
    public Watermarks helper;

    public PlayerConfigStore() {
    }

    /**
     * Writes all of data to path and returns the file's absolute path. On any IOException,
     * including FileNotFoundException, it prints the stack trace and returns null, so callers must
     * check for null.
     */
    public static String writeBytesToFile(final byte[] data, final String path) {
        final File file = new File(path);
        try {
            // createNewFile returns false for an existing file, which is ignored here; the stream
            // below then truncates the file and overwrites it.
            file.createNewFile();
            try (final FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data, 0, data.length);
            }
            return file.getAbsolutePath();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
