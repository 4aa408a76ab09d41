package kernelstub;

/*
 * STAND-IN for the native methods of com.sydevo.kernel.KaniRead (library "PlayerKernel", which
 * cannot be had) that the built code calls. A "kani" item is a container of the stand-in's format
 * (see GemContainer) opened with its key (the container password): its item is the first file
 * entry; its text chapters (1-based) are its text entries (NDF_FILE_TXT/HTM) in container order,
 * in the header's "txtFormat" encoding.
 * kaniGetUrlJsonData (the kernel fetches a kani address and gives the JSON it holds): the address is
 * what follows a page link's "--kb_" marker (or the whole string), a path or smart path the other
 * calls take, or an http(s) URL fetched with a plain GET (only loopback answers here); the JSON is
 * the UTF-8 text of the container's first file entry. A container with a password, or none, gives "".
 */

import com.sydevo.kernel.KanRead;
import com.sydevo.kernel.KaniRead;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(value = KaniRead.class, isInAndroidSdk = false)
public class ShadowKaniRead {

    /** An open kani item: the item and its chapters. */
    static final class Item {
        final GemContainer container;
        final KernelState.OpenFile item;
        final List<GemContainer.Entry> chapters = new ArrayList<>();

        Item(GemContainer container, GemContainer.Entry item) {
            this.container = container;
            this.item = new KernelState.OpenFile(item);
            for (GemContainer.Entry e : container.files()) {
                if (KanRead.isTxt(GemContainer.fileType(e.name))) chapters.add(e);
            }
        }
    }

    private static Item item(long handle) {
        return KernelState.get(handle, Item.class);
    }

    @Implementation
    protected long kaniOpen(String kaniFile, String key) {
        GemContainer c = KernelState.open(kaniFile, key);
        if (c == null || c.files().isEmpty()) return 0;
        return KernelState.register(new Item(c, c.files().get(0)));
    }

    @Implementation
    protected String kaniGetUrlJsonData(String url) {
        if (url == null) return "";
        int marker = url.indexOf("--kb_");
        String address = marker < 0 ? url : url.substring(marker + "--kb_".length());
        try {
            byte[] bytes;
            if (address.startsWith("http://") || address.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bytes = GemContainer.readAll(in);
                } finally {
                    conn.disconnect();
                }
            } else {
                bytes = KernelState.readPath(address);
            }
            GemContainer c = GemContainer.parse(bytes);
            if (!c.passwordMatches("") || c.files().isEmpty()) return "";
            return new String(c.files().get(0).data, StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    @Implementation
    protected void kaniCloseReadObject(long handle) {
        KernelState.HANDLES.remove(handle);
    }

    @Implementation
    protected int kaniGetFileType(long handle) {
        Item i = item(handle);
        return i == null ? KanRead.NDF_FILE_NONE : GemContainer.fileType(i.item.entry.name);
    }

    @Implementation
    protected int kaniGetFileEncryptBlockSize(long handle) {
        return 0; // stored whole, not in encrypted blocks
    }

    @Implementation
    protected long kaniGetFileSize(long handle) {
        Item i = item(handle);
        return i == null ? 0 : i.item.entry.data.length;
    }

    @Implementation
    protected int kaniReadFileBuff(long handle, byte[] buffer, int length) {
        Item i = item(handle);
        return i == null || buffer == null ? 0 : i.item.read(buffer, length);
    }

    @Implementation
    protected int kaniGetTxtFileFormat(long handle) {
        Item i = item(handle);
        return i == null ? KanRead.NDF_FILE_STRING_UNKNOWN : i.container.txtFormat();
    }

    @Implementation
    protected int kaniGetTxtTotalChapters(long handle) {
        Item i = item(handle);
        return i == null ? 0 : i.chapters.size();
    }

    private static GemContainer.Entry chapter(long handle, int index) {
        Item i = item(handle);
        return i == null || index < 1 || index > i.chapters.size() ? null : i.chapters.get(index - 1);
    }

    @Implementation
    protected long kaniGetTxtChpaterUnpacketSize(long handle, int chapterIndex) {
        GemContainer.Entry e = chapter(handle, chapterIndex);
        return e == null ? 0 : e.data.length;
    }

    @Implementation
    protected int kaniReadTxtChpaterBuff(long handle, int chapterIndex, byte[] buffer, int length) {
        GemContainer.Entry e = chapter(handle, chapterIndex);
        if (e == null || buffer == null) return 0;
        int n = Math.max(0, Math.min(Math.min(length, buffer.length), e.data.length));
        System.arraycopy(e.data, 0, buffer, 0, n);
        return n;
    }
}
