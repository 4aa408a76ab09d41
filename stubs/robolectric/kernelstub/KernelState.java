package kernelstub;

/*
 * STAND-IN for the state the native kernel ("PlayerKernel"/"RdPlayer") keeps: open container and
 * entry handles, the hardware info, the USB serial, the open-file callback. Used by the shadows of
 * GemRead, KanRead, KaniRead and KanPlayer; the container format is described in GemContainer.
 */

import android.net.Uri;

import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemRead;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class KernelState {
    private KernelState() {
    }

    /** An open entry: its container, the entry and the read position. */
    static final class OpenFile {
        final GemContainer.Entry entry;
        int position;

        OpenFile(GemContainer.Entry entry) {
            this.entry = entry;
        }

        int read(byte[] buffer, int count) {
            int n = Math.max(0, Math.min(Math.min(count, buffer.length), entry.data.length - position));
            System.arraycopy(entry.data, position, buffer, 0, n);
            position += n;
            return n;
        }
    }

    private static final AtomicLong NEXT = new AtomicLong(0x1000);
    static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();

    static volatile boolean openFileCallback;
    static volatile boolean callbackGivesFds = true;
    static volatile String hardwareInfo = "";
    static volatile String usbSerial = "";
    static volatile String deviceGuid = "";
    static volatile long admin;

    static long register(Object o) {
        long h = NEXT.incrementAndGet();
        HANDLES.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle, Class<T> type) {
        Object o = HANDLES.get(handle);
        return type.isInstance(o) ? (T) o : null;
    }

    static void reset() {
        HANDLES.clear();
        openFileCallback = false;
        callbackGivesFds = true;
        hardwareInfo = "";
        usbSerial = "";
        deviceGuid = "";
        admin = 0;
    }

    /** Reads and parses the container at a path, or null when there is none. */
    static GemContainer load(String path) {
        try {
            return GemContainer.parse(readPath(path));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Opens a container with a password as the kernel does: null on a wrong password or USB. */
    static GemContainer open(String path, String password) {
        GemContainer c = load(path);
        if (c == null || !c.passwordMatches(password)) return null;
        String bound = c.usbSerial();
        if (!bound.isEmpty()
                && !usbSerial.toUpperCase(Locale.ROOT).contains(bound.toUpperCase(Locale.ROOT))) {
            return null;
        }
        return c;
    }

    /**
     * The bytes of a path as the kernel takes it: an absolute file path, or a "smart path"
     * (content://... or file://..., optionally followed by "|name"). With the open-file callback
     * registered (GemRead.setContext), smart paths go through GemRead.GetFileIDImp as the native
     * kernel does; where it gives no fd, and without the callback, through the application's
     * ContentResolver (file:// directly).
     */
    static byte[] readPath(String path) throws IOException {
        if (path == null || path.isEmpty()) throw new FileNotFoundException("empty path");
        Uri uri = EditorUtils.parseSmartPath(path);
        if (uri == null) {
            File f = new File(path);
            int bar = path.lastIndexOf('|');
            if (!f.exists() && bar > 0) f = new File(path.substring(0, bar));
            return Files.readAllBytes(f.toPath());
        }
        if (openFileCallback && callbackGivesFds) {
            int fd = GemRead.GetFileIDImp(path, 0);
            if (fd >= 0) {
                return Files.readAllBytes(Paths.get("/proc/self/fd/" + fd));
            }
            // Under Robolectric on the JVM, ParcelFileDescriptor.detachFd cannot hand out a raw fd
            // (GetFileIDImp logs the failure and answers -1): ask no more, read through the resolver.
            callbackGivesFds = false;
        }
        if ("file".equals(uri.getScheme())) {
            return Files.readAllBytes(new File(uri.getPath()).toPath());
        }
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new FileNotFoundException(path);
            return GemContainer.readAll(in);
        }
    }
}
