package kernelstub;

/*
 * STAND-IN for the native methods of com.sydevo.kernel.KanxRead (library "PlayerKernel", which
 * cannot be had) that the code calls. A .kanx plugin ("web link" package) is a container of the
 * stand-in's format (see GemContainer) whose header has a "kanx" section: the fields of
 * KanxIniContext (szName, szAuthor, szDesc, szKb_Useragent, szURL_Select, szURL1..szURL5) and of
 * KanxBrowseInfo (szURL, szKaniPW, szUserAgent), by field name; its cover photo is its first
 * picture entry. Written e.g. with new GemPack().set("kanx.szName", "Plugin")
 * .set("kanx.szURL", "http://127.0.0.1:8080/").add("cover.png", png).
 * kanxOpen takes no password (a .kanx password guards editing only: kanxOpenEdit, not served).
 */

import com.sydevo.kernel.KanxBrowseInfo;
import com.sydevo.kernel.KanxIniContext;
import com.sydevo.kernel.KanRead;
import com.sydevo.kernel.KanxRead;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = KanxRead.class, isInAndroidSdk = false)
public class ShadowKanxRead {

    private static GemContainer kanx(long handle) {
        return KernelState.get(handle, GemContainer.class);
    }

    @Implementation
    protected long kanxOpen(String kanFile) {
        GemContainer c = KernelState.load(kanFile);
        return c == null || c.section("kanx") == null ? 0 : KernelState.register(c);
    }

    @Implementation
    protected void kanxCloseObject(long handle) {
        KernelState.HANDLES.remove(handle);
    }

    @Implementation
    protected boolean kanxGetIniFileContext(long handle, KanxIniContext info) {
        GemContainer c = kanx(handle);
        if (c == null || info == null) return false;
        GemContainer.fill(c.section("kanx"), info);
        return true;
    }

    @Implementation
    protected boolean kanxGetBrowseInfo(long handle, KanxBrowseInfo info) {
        GemContainer c = kanx(handle);
        if (c == null || info == null) return false;
        GemContainer.fill(c.section("kanx"), info);
        return true;
    }

    private static GemContainer.Entry cover(long handle) {
        GemContainer c = kanx(handle);
        if (c == null) return null;
        for (GemContainer.Entry e : c.files()) {
            if (KanRead.isImage(GemContainer.fileType(e.name))) return e;
        }
        return null;
    }

    @Implementation
    protected int kanxGetCoverPhotoSize(long handle) {
        GemContainer.Entry e = cover(handle);
        return e == null ? 0 : e.data.length;
    }

    @Implementation
    protected boolean kanxReadCoverPhotoBuff(long handle, byte[] buffer) {
        GemContainer.Entry e = cover(handle);
        if (e == null || buffer == null) return false;
        System.arraycopy(e.data, 0, buffer, 0, Math.min(buffer.length, e.data.length));
        return true;
    }
}
