package kernelstub;

/*
 * STAND-IN for the native kernel libraries "PlayerKernel", "RdPlayer", "pdfium" and "PDFReader"
 * (behind com.quarefen.kernel.GemRead / KanPlayer / PDFReader and com.sydevo.kernel.KanRead /
 * KaniRead / KanxRead), which cannot be had. The Robolectric shadows in this package serve their native
 * methods (see src/test/resources/robolectric.properties); this file holds the stand-in's own
 * container format, which they read and GemPack writes.
 *
 * Container format ("stub-gem 1"): a ZIP file (any name: .gem, .gcp, .gfx, .kan, .bmp for a kani
 * item ...).
 *   - Every ZIP entry except the header is a file of the container. The ZIP path "public/a/b.mp4"
 *     is the inner name "\public\a\b.mp4" (names are matched ignoring case; directories are implied
 *     by the paths, and a ZIP entry ending in "/" adds an empty directory).
 *   - One entry named ".header.json" (UTF-8 JSON) holds the container's header:
 *       "format":   "stub-gem 1"
 *       "drmType":  DRM_FILE_TYPE number (1 GEM, 2 GCP, 3 GFX; 0 or missing = not a container)
 *       "passwordSha256": hex SHA-256 of the UTF-8 password, "" = no password. gemOpen/kanOpen/
 *                   kaniOpen/kanPrepare succeed only with the matching password ("" for none).
 *       "guid":     the container's identity (gemGetGuid)
 *       "usbSerial": the USB serial the container is bound to ("" = not bound; gemGetDeviceBundle).
 *                   A bound container opens only after gemSetUSBSeriID was given a serial that
 *                   contains it (ignoring case).
 *       "normal":   fields of GemPlayNormalConfig, by field name (dwCPFileType, nDisableSnapshot...)
 *       "noPw":     fields of GemPlayNoPwConfig (nPlayCount, szPlayTimeOut "yyyy-MM-dd", ...)
 *       "usbCopy":  fields of DrmUSBCopyConfig (szGemPw, nRegister, szSN, ...)
 *       "users":    up to 3 objects with fields of DrmUSBCoppUserParam (gemGetUSBCopyUser1..3)
 *       "faq":      array of GemPlayFAQ objects {szQueation, szAnswer, nTime}; gemGetFAQ(path, i)
 *       "txtFormat": NDF_FILE_STRING_* of the text entries (default 3, UTF-8)
 *       "media":    optional {"<inner name>": {"duration": ms, "width": px, "height": px}} for the
 *                   player; without it a video is 640x360 and the duration is size/16 ms
 *                   (128 kbit/s), at least 1000 ms.
 *   Number fields may be JSON numbers or numeric strings. A missing field stays 0 / null.
 * A licence key is never decoded: gemDecodeLicenceCode2 always answers "" (refused).
 *
 * This class only parses and builds the format (plain Java + Gson); the shadows do the kernel calls.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class GemContainer {
    public static final String HEADER_ENTRY = ".header.json";
    public static final String FORMAT = "stub-gem 1";

    /** One file or directory of a container. */
    public static final class Entry {
        public final String name;      // inner name, "\public\a.txt"
        public final boolean directory;
        public final byte[] data;       // null for a directory
        public final long offset;       // position of the data among the container's data

        Entry(String name, boolean directory, byte[] data, long offset) {
            this.name = name;
            this.directory = directory;
            this.data = data;
            this.offset = offset;
        }

        public String simpleName() {
            return name.substring(name.lastIndexOf('\\') + 1);
        }
    }

    public final JsonObject header;
    /** Entries by lower-cased inner name, in container order. */
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    /** Children (lower-cased inner names) of each directory, "" being the root. */
    private final Map<String, List<String>> children = new LinkedHashMap<>();

    private GemContainer(JsonObject header) {
        this.header = header;
        children.put("", new ArrayList<>());
    }

    /** Parses a container; throws IOException when the bytes are no container of this format. */
    public static GemContainer parse(byte[] bytes) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<String> dirs = new ArrayList<>();
        byte[] headerBytes = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry ze;
            while ((ze = zip.getNextEntry()) != null) {
                if (ze.getName().equals(HEADER_ENTRY)) {
                    headerBytes = readAll(zip);
                } else if (ze.isDirectory()) {
                    dirs.add(ze.getName());
                } else {
                    files.put(ze.getName(), readAll(zip));
                }
            }
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (headerBytes == null) {
            throw new IOException("no " + HEADER_ENTRY + ": not a container");
        }
        JsonElement h;
        try {
            h = new JsonParser().parse(new String(headerBytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new IOException("bad header", e);
        }
        if (!h.isJsonObject()) throw new IOException("bad header");
        GemContainer c = new GemContainer(h.getAsJsonObject());
        for (String d : dirs) c.addDirs(innerName(d));
        long offset = 0;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String name = innerName(f.getKey());
            int cut = name.lastIndexOf('\\');
            String parent = cut <= 0 ? "" : name.substring(0, cut);
            c.addDirs(parent);
            String key = key(name);
            if (!c.entries.containsKey(key)) c.children.get(key(parent)).add(key);
            c.entries.put(key, new Entry(name, false, f.getValue(), offset));
            offset += f.getValue().length;
        }
        return c;
    }

    private void addDirs(String dir) {
        if (dir.isEmpty() || entries.containsKey(key(dir))) return;
        int cut = dir.lastIndexOf('\\');
        String parent = cut <= 0 ? "" : dir.substring(0, cut);
        addDirs(parent);
        entries.put(key(dir), new Entry(dir, true, null, 0));
        children.get(key(parent)).add(key(dir));
        children.put(key(dir), new ArrayList<>());
    }

    /** "public/a/b.txt" or "public\a\b.txt" or "\public\a\b.txt" → "\public\a\b.txt". */
    public static String innerName(String path) {
        String s = path.replace('/', '\\');
        while (s.endsWith("\\")) s = s.substring(0, s.length() - 1);
        while (s.startsWith("\\\\")) s = s.substring(1);
        return s.startsWith("\\") || s.isEmpty() ? s : "\\" + s;
    }

    private static String key(String innerName) {
        return innerName.toLowerCase(Locale.ROOT);
    }

    public Entry entry(String name) {
        if (name == null) return null;
        return entries.get(key(innerName(name)));
    }

    /** Entries of directory dir (inner name) whose simple name matches the wildcard pattern. */
    public List<Entry> list(String dir, String pattern) {
        List<String> keys = children.get(key(innerName(dir)));
        List<Entry> out = new ArrayList<>();
        if (keys == null) return out;
        for (String k : keys) {
            Entry e = entries.get(k);
            if (matches(pattern, e.simpleName())) out.add(e);
        }
        return out;
    }

    /** Windows-style wildcard: '*' any run, '?' one char; "*.*" matches every name. */
    static boolean matches(String pattern, String name) {
        if (pattern == null || pattern.isEmpty() || pattern.equals("*") || pattern.equals("*.*")) return true;
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '*') re.append(".*");
            else if (ch == '?') re.append('.');
            else re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
        }
        return name.toLowerCase(Locale.ROOT).matches(re.toString().toLowerCase(Locale.ROOT));
    }

    public List<Entry> files() {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) if (!e.directory) out.add(e);
        return out;
    }

    // ---- header ----

    public long drmType() {
        return num(header.get("drmType"));
    }

    public boolean hasPassword() {
        return !str(header, "passwordSha256").isEmpty();
    }

    public boolean passwordMatches(String password) {
        String stored = str(header, "passwordSha256");
        String given = password == null ? "" : password;
        if (stored.isEmpty()) return given.isEmpty();
        return stored.equalsIgnoreCase(sha256(given));
    }

    public String usbSerial() {
        return str(header, "usbSerial");
    }

    public String guid() {
        return str(header, "guid");
    }

    public int txtFormat() {
        return header.has("txtFormat") ? (int) num(header.get("txtFormat")) : 3;
    }

    public JsonObject section(String name) {
        JsonElement e = header.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public JsonObject item(String arrayName, int index) {
        JsonElement e = header.get(arrayName);
        if (e == null || !e.isJsonArray()) return null;
        JsonArray a = e.getAsJsonArray();
        if (index < 0 || index >= a.size() || !a.get(index).isJsonObject()) return null;
        return a.get(index).getAsJsonObject();
    }

    public JsonObject media(String innerName) {
        JsonObject m = section("media");
        if (m == null) return null;
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            if (key(innerName(e.getKey())).equals(key(innerName(innerName))) && e.getValue().isJsonObject()) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the public fields of target whose names the JSON object holds; a String field the
     * header lacks becomes "" (the kernel copies each string from a C buffer, never null).
     */
    public static void fill(JsonObject from, Object target) {
        if (from == null) return;
        for (Field f : target.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (!from.has(f.getName())) {
                try {
                    if (f.getType() == String.class && f.get(target) == null) f.set(target, "");
                } catch (IllegalAccessException | RuntimeException ignored) {
                }
                continue;
            }
            JsonElement v = from.get(f.getName());
            try {
                Class<?> t = f.getType();
                if (t == String.class) f.set(target, v.isJsonNull() ? null : v.getAsString());
                else if (t == long.class) f.setLong(target, num(v));
                else if (t == int.class) f.setInt(target, (int) num(v));
                else if (t == boolean.class) f.setBoolean(target, v.getAsJsonPrimitive().isBoolean() ? v.getAsBoolean() : num(v) != 0);
            } catch (IllegalAccessException | RuntimeException e) {
                throw new IllegalStateException("header field " + f.getName() + ": " + v, e);
            }
        }
    }

    static long num(JsonElement v) {
        if (v == null || v.isJsonNull()) return 0;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        String s = p.getAsString().trim();
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- types ----

    private static final String[][] TYPES = {
        {"1", "txt"}, {"2", "htm", "html"}, {"3", "pdf"},
        {"11", "jpg", "jpeg"}, {"12", "bmp"}, {"13", "png"}, {"14", "gif"}, {"15", "webp"},
        {"41", "mp3"}, {"42", "wav"}, {"43", "ape"}, {"44", "mp2"}, {"45", "wma"}, {"46", "ogg"},
        {"47", "ra"}, {"48", "flac"}, {"49", "m4a"}, {"50", "m4r"}, {"51", "aac"}, {"52", "ac3"},
        {"53", "amr"}, {"54", "au"}, {"55", "voc"}, {"56", "mka"}, {"57", "aiff", "aif"},
        {"61", "mp4"}, {"62", "avi"}, {"63", "flv"}, {"64", "wmv"}, {"65", "mpg", "mpeg"},
        {"66", "3gp"}, {"67", "mov"}, {"68", "mts"}, {"69", "ts"}, {"70", "m2ts"}, {"71", "mkv"},
        {"72", "rmvb"}, {"73", "rm"}, {"74", "m4v"}, {"75", "vob"}, {"76", "mod"}, {"77", "dat"},
        {"78", "webm"}, {"79", "asf"},
    };

    /** The NDF_FILE_* number of a name, by its extension; 0 (NDF_FILE_NONE) when unknown. */
    public static int fileType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) return 0;
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String[] t : TYPES) {
            for (int i = 1; i < t.length; i++) if (t[i].equals(ext)) return Integer.parseInt(t[0]);
        }
        return 0;
    }

    // ---- helpers ----

    public static String sha256(String text) {
        return hex("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
