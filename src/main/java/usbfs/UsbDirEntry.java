package usbfs;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A file or folder on a USB mass-storage volume, as its file-system driver gives it.
 */
public interface UsbDirEntry {
    String getName();

    boolean isDirectory();

    /** Size in bytes; 0 for a folder. */
    long getLength();

    /** The entries of a folder. */
    UsbDirEntry[] listEntries() throws IOException;

    /** Reads from offset into dest, up to dest.remaining() bytes. */
    void read(long offset, ByteBuffer dest) throws IOException;
}
