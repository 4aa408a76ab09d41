package kernelstub;

/*
 * STAND-IN for the native methods of com.quarefen.kernel.GemRead (libraries "PlayerKernel" and
 * "RdPlayer", which cannot be had): a Robolectric shadow working on the stand-in's container format
 * (see GemContainer). A licence key is never decoded (gemDecodeLicenceCode2 answers "").
 */

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.DrmUSBCopyConfig;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemFindFileData;
import com.quarefen.kernel.GemPlayFAQ;
import com.quarefen.kernel.GemPlayNoPwConfig;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.List;

@Implements(value = GemRead.class, isInAndroidSdk = false)
public class ShadowGemRead {

    /** A running gemFindFirstFile/gemFindNextFile search. */
    static final class Find {
        final List<GemContainer.Entry> found;
        int next;

        Find(List<GemContainer.Entry> found) {
            this.found = found;
        }
    }

    @Resetter
    public static void reset() {
        KernelState.reset();
    }

    // ---- containers and entries ----

    @Implementation
    protected long gemOpen(String kdfPath, String password) {
        GemContainer c = KernelState.open(kdfPath, password);
        return c == null ? 0 : KernelState.register(c);
    }

    @Implementation
    protected void gemClose(long hMachine) {
        KernelState.HANDLES.remove(hMachine);
    }

    @Implementation
    protected long gemOpenFile(long pGalaxy, String szFileName) {
        GemContainer c = KernelState.get(pGalaxy, GemContainer.class);
        GemContainer.Entry e = c == null ? null : c.entry(szFileName);
        if (e == null || e.directory) return 0;
        return KernelState.register(new KernelState.OpenFile(e));
    }

    @Implementation
    protected long gemReadFileBuff(long pGalaxy, long lFileID, byte[] szBuffer, int nCount) {
        KernelState.OpenFile f = KernelState.get(lFileID, KernelState.OpenFile.class);
        return f == null || szBuffer == null ? 0 : f.read(szBuffer, nCount);
    }

    @Implementation
    protected long gemGetFileSize(long pGalaxy, long lFileID) {
        KernelState.OpenFile f = KernelState.get(lFileID, KernelState.OpenFile.class);
        return f == null ? 0 : f.entry.data.length;
    }

    @Implementation
    protected int gemGetFileType(long pGalaxy, long lFileID) {
        KernelState.OpenFile f = KernelState.get(lFileID, KernelState.OpenFile.class);
        return f == null ? GemRead.NDF_FILE_NONE : GemContainer.fileType(f.entry.name);
    }

    @Implementation
    protected int gemGetFileEncryptBlockSize(long pGalaxy, long lFileID) {
        return 0; // the stand-in's entries are stored whole, not in encrypted blocks
    }

    @Implementation
    protected int gemGetFileAttributes(long pGalaxy, long lFileID) {
        KernelState.OpenFile f = KernelState.get(lFileID, KernelState.OpenFile.class);
        GemContainer c = KernelState.get(pGalaxy, GemContainer.class);
        return f == null || c == null ? 0 : attributes(c, f.entry);
    }

    static int attributes(GemContainer c, GemContainer.Entry e) {
        if (e.directory) return GemRead.NDF_FILE_ATTRIBUTE_DIRECTORY;
        return c.hasPassword() ? GemRead.NDF_FILE_ATTRIBUTE_ENCRYPTED : 0;
    }

    @Implementation
    protected boolean gemCloseFile(long pGalaxy, long lFileID) {
        return KernelState.HANDLES.remove(lFileID) != null;
    }

    @Implementation
    protected long gemFindFirstFile(long hMachine, String index, GemFindFileData data) {
        GemContainer c = KernelState.get(hMachine, GemContainer.class);
        if (c == null || index == null) return 0;
        String pattern = GemContainer.innerName(index);
        int cut = pattern.lastIndexOf('\\');
        String dir = cut <= 0 ? "" : pattern.substring(0, cut);
        Find find = new Find(c.list(dir, pattern.substring(cut + 1)));
        if (find.found.isEmpty()) return 0;
        fillFind(c, find, data);
        return KernelState.register(new Object[] {c, find});
    }

    @Implementation
    protected boolean gemFindNextFile(long hMachine, long hFindFile, GemFindFileData data) {
        Object[] search = KernelState.get(hFindFile, Object[].class);
        if (search == null) return false;
        Find find = (Find) search[1];
        if (find.next >= find.found.size()) return false;
        fillFind((GemContainer) search[0], find, data);
        return true;
    }

    private static void fillFind(GemContainer c, Find find, GemFindFileData data) {
        GemContainer.Entry e = find.found.get(find.next++);
        data.fileName = e.simpleName();
        data.fileType = e.directory ? GemRead.NDF_FILE_NONE : GemContainer.fileType(e.name);
        data.fileAttributes = attributes(c, e);
        data.fileSize = e.directory ? 0 : e.data.length;
        data.fileDataOffset = e.offset;
        data.indexOffset = 0;
        data.thumbSize = 0;
    }

    @Implementation
    protected boolean gemFindClose(long hMachine, long hFindFile) {
        return KernelState.HANDLES.remove(hFindFile) != null;
    }

    // ---- header (read without the password) ----

    @Implementation
    protected long gemGetDrmFileType(String kdfPath) {
        GemContainer c = KernelState.load(kdfPath);
        return c == null ? 0 : c.drmType();
    }

    @Implementation
    protected boolean gemGetPlayNormalConfig(String kdfPath, GemPlayNormalConfig out) {
        return fillSection(kdfPath, "normal", out);
    }

    @Implementation
    protected boolean gemGetPlayNoPwConfig(String kdfPath, GemPlayNoPwConfig out) {
        return fillSection(kdfPath, "noPw", out);
    }

    @Implementation
    protected boolean gemGetUSBCopyConfig(String kdfPath, DrmUSBCopyConfig out) {
        return fillSection(kdfPath, "usbCopy", out);
    }

    @Implementation
    protected boolean gemGetUSBCopyUser1(String kdfPath, DrmUSBCoppUserParam out) {
        return fillItem(kdfPath, "users", 0, out);
    }

    @Implementation
    protected boolean gemGetUSBCopyUser2(String kdfPath, DrmUSBCoppUserParam out) {
        return fillItem(kdfPath, "users", 1, out);
    }

    @Implementation
    protected boolean gemGetUSBCopyUser3(String kdfPath, DrmUSBCoppUserParam out) {
        return fillItem(kdfPath, "users", 2, out);
    }

    @Implementation
    protected boolean gemGetFAQ(String kdfPath, long index, GemPlayFAQ faq) {
        return fillItem(kdfPath, "faq", (int) index, faq);
    }

    @Implementation
    protected boolean gemIsExistPassword(String kdfPath) {
        GemContainer c = KernelState.load(kdfPath);
        return c != null && c.hasPassword();
    }

    private static boolean fillSection(String path, String section, Object out) {
        GemContainer c = KernelState.load(path);
        if (c == null || out == null) return false;
        JsonObject o = c.section(section);
        if (o == null) return false;
        GemContainer.fill(o, out);
        return true;
    }

    private static boolean fillItem(String path, String array, int index, Object out) {
        GemContainer c = KernelState.load(path);
        JsonObject o = c == null ? null : c.item(array, index);
        if (o == null || out == null) return false;
        GemContainer.fill(o, out);
        return true;
    }

    // ---- identity, device, machine code ----

    @Implementation
    protected boolean gemSetGuid(String guid) {
        KernelState.deviceGuid = guid == null ? "" : guid;
        return true;
    }

    /** The container's identity: its header guid, else a hash of its bytes; "" for no container. */
    @Implementation
    protected String gemGetGuid(String path) {
        try {
            byte[] bytes = KernelState.readPath(path);
            GemContainer c = GemContainer.parse(bytes);
            return c.guid().isEmpty() ? GemContainer.hex("SHA-1", bytes) : c.guid();
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected String gemGetDeviceBundle(String path) {
        GemContainer c = KernelState.load(path);
        return c == null ? "" : c.usbSerial();
    }

    @Implementation
    protected boolean gemSetHardwareInfo(String hardMsg, String softMsg, String feature) {
        KernelState.hardwareInfo = hardMsg + "\n" + softMsg + "\n" + feature;
        return true;
    }

    /** A stable code derived from the hardware info (and the kind asked for): 4 groups of 4. */
    @Implementation
    protected String gemGetMachineCode(long kind, long flag) {
        String h = GemContainer.sha256(kind + "\n" + KernelState.hardwareInfo).toUpperCase();
        return h.substring(0, 4) + "-" + h.substring(4, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16);
    }

    @Implementation
    protected boolean gemSetUSBSeriID(String seriID) {
        KernelState.usbSerial = seriID == null ? "" : seriID;
        return true;
    }

    @Implementation
    protected void gcpLoginAdmin(long isAdmin) {
        KernelState.admin = isAdmin;
    }

    @Implementation
    protected static void gemSetOpenFileCallback() {
        KernelState.openFileCallback = true;
    }

    // ---- licence: never decoded ----

    @Implementation
    protected String gemDecodeLicenceCode2(String licence) {
        return "";
    }

    @Implementation
    protected boolean gemDecodeLicenceCode(String licence, GemDecodeLicenceVal out) {
        return false;
    }

    @Implementation
    protected long gemDecrypteSN(String key1, String key2) {
        return 0;
    }

    @Implementation
    protected String gemGetMD5(String text) {
        return text == null ? "" : GemContainer.hex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }
}
