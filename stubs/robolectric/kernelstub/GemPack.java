package kernelstub;

/*
 * STAND-IN tool: writes containers of the stand-in's format (see GemContainer) from plain files and
 * a header, for tests and tries. Plain Java (Gson), no Android needed.
 *
 * Command line (the README says how to run it):
 *   GemPack OUT.gem [options] [FILE | DIR | INNER=FILE]...
 *     FILE / DIR       added under \public\ (a DIR with its tree, under its own name)
 *     INNER=FILE       added as that inner name (e.g. vipvip/webpage.ini=./webpage.ini)
 *   --password PW      the container password (default: none)
 *   --type N           GemPlayNormalConfig.dwCPFileType (0 password, 1 no password, 2/3 licence,
 *                      4 USB copy)
 *   --drm N            DRM_FILE_TYPE (1 GEM, 2 GCP, 3 GFX; default by OUT's extension, else 1)
 *   --play-count N     GemPlayNoPwConfig.nPlayCount and every user's nPlayCount
 *   --expiry DATE      "yyyy-MM-dd": GemPlayNoPwConfig.szPlayTimeOut and every user's szPlayTimeOut
 *   --usb SERIAL       the USB serial the container is bound to
 *   --user NAME:PW     a USB-copy user (up to 3; the first is the admin); enabled
 *   --faq Q|A|MIN      an anti-copy question with its answer and minute (sets normal.nAntiCopyNum)
 *   --watermark TEXT   GemPlayNoPwConfig.szWatermark and every user's szWatermark
 *   --guid GUID        the container's identity (default: a random UUID)
 *   --set SEC.FIELD=V  any header field, e.g. --set normal.nDisableSnapshot=1, --set users.0.nPlayTime=60
 *   --header FILE      a header JSON to start from
 */

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GemPack {
    private final JsonObject header = new JsonObject();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private String password = "";
    private Long playCount;
    private String expiry;
    private String watermark;

    public GemPack() {
        header.addProperty("format", GemContainer.FORMAT);
        header.addProperty("drmType", 1);
        header.addProperty("guid", UUID.randomUUID().toString());
        header.addProperty("usbSerial", "");
        header.add("normal", new JsonObject());
        header.add("noPw", new JsonObject());
        header.add("usbCopy", new JsonObject());
        header.add("users", new JsonArray());
        header.add("faq", new JsonArray());
        type(0);
    }

    public GemPack header(JsonObject base) {
        for (Map.Entry<String, JsonElement> e : base.entrySet()) header.add(e.getKey(), e.getValue());
        return this;
    }

    public GemPack password(String pw) {
        password = pw == null ? "" : pw;
        return this;
    }

    public GemPack type(long cpFileType) {
        return set("normal.dwCPFileType", cpFileType);
    }

    public GemPack drm(long drmType) {
        header.addProperty("drmType", drmType);
        return this;
    }

    public GemPack playCount(long n) {
        playCount = n;
        return set("noPw.nPlayCount", n);
    }

    public GemPack expiry(String yyyyMMdd) {
        expiry = yyyyMMdd;
        return set("noPw.szPlayTimeOut", yyyyMMdd);
    }

    public GemPack watermark(String text) {
        watermark = text;
        return set("noPw.szWatermark", text);
    }

    public GemPack usb(String serial) {
        header.addProperty("usbSerial", serial == null ? "" : serial);
        return this;
    }

    public GemPack guid(String guid) {
        header.addProperty("guid", guid);
        return this;
    }

    public GemPack user(String name, String pw) {
        JsonArray users = header.getAsJsonArray("users");
        if (users.size() >= 3) throw new IllegalArgumentException("at most 3 users");
        JsonObject u = new JsonObject();
        u.addProperty("nIsAdmin", users.size() == 0 ? 1 : 0);
        u.addProperty("nEnable", 1);
        u.addProperty("szUserName", name);
        u.addProperty("szUserPW", pw);
        users.add(u);
        return this;
    }

    public GemPack faq(String question, String answer, long minute) {
        JsonArray faq = header.getAsJsonArray("faq");
        JsonObject q = new JsonObject();
        q.addProperty("szQueation", question);
        q.addProperty("szAnswer", answer);
        q.addProperty("nTime", minute);
        faq.add(q);
        return set("normal.nAntiCopyNum", faq.size());
    }

    /** Sets "section.field", "array.index.field" or a top-level field; numbers stay numbers. */
    public GemPack set(String path, Object value) {
        String[] parts = path.split("\\.");
        JsonObject target = header;
        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = target.get(parts[i]);
            if (next != null && next.isJsonArray()) {
                JsonArray a = next.getAsJsonArray();
                int idx = Integer.parseInt(parts[++i]);
                while (a.size() <= idx) a.add(new JsonObject());
                target = a.get(idx).getAsJsonObject();
                continue;
            }
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                target.add(parts[i], next);
            }
            target = next.getAsJsonObject();
        }
        String field = parts[parts.length - 1];
        if (value instanceof Number) target.addProperty(field, (Number) value);
        else if (value instanceof Boolean) target.addProperty(field, (Boolean) value);
        else target.addProperty(field, value == null ? null : value.toString());
        return this;
    }

    /** Adds a file as an inner name ("public/a.txt" or "\public\a.txt"). */
    public GemPack add(String innerName, byte[] data) {
        files.put(GemContainer.innerName(innerName).substring(1).replace('\\', '/'), data);
        return this;
    }

    public GemPack add(String innerName, String text) {
        return add(innerName, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a file or a directory tree under the inner directory dir. */
    public GemPack addPath(String dir, File f) throws IOException {
        String inner = dir.isEmpty() ? f.getName() : dir + "/" + f.getName();
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                java.util.Arrays.sort(children);
                for (File c : children) addPath(inner, c);
            }
        } else {
            add(inner, Files.readAllBytes(f.toPath()));
        }
        return this;
    }

    public JsonObject header() {
        JsonObject h = header.deepCopy();
        h.addProperty("passwordSha256", password.isEmpty() ? "" : GemContainer.sha256(password));
        JsonObject usbCopy = h.getAsJsonObject("usbCopy");
        if (!usbCopy.has("szGemPw")) usbCopy.addProperty("szGemPw", password);
        for (JsonElement e : h.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (playCount != null && !u.has("nPlayCount")) u.addProperty("nPlayCount", playCount);
            if (expiry != null && !u.has("szPlayTimeOut")) u.addProperty("szPlayTimeOut", expiry);
            if (watermark != null && !u.has("szWatermark")) u.addProperty("szWatermark", watermark);
        }
        return h;
    }

    public byte[] toBytes() throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        write(out);
        return out.toByteArray();
    }

    public File write(File out) throws IOException {
        File parent = out.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream o = new FileOutputStream(out)) {
            write(o);
        }
        return out;
    }

    private void write(OutputStream o) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(o)) {
            zip.putNextEntry(new ZipEntry(GemContainer.HEADER_ENTRY));
            zip.write(new GsonBuilder().setPrettyPrinting().serializeNulls().create()
                    .toJson(header()).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args[0].startsWith("-")) {
            System.err.println("usage: GemPack OUT.gem [--password PW] [--type N] [--drm N] [--play-count N]"
                    + " [--expiry yyyy-MM-dd] [--usb SERIAL] [--user NAME:PW]... [--faq Q|A|MIN]..."
                    + " [--watermark TEXT] [--guid GUID] [--set SEC.FIELD=V]... [--header FILE]"
                    + " [FILE | DIR | INNER=FILE]...");
            return;
        }
        File out = new File(args[0]);
        GemPack pack = new GemPack();
        String lower = out.getName().toLowerCase();
        if (lower.endsWith(".gcp")) pack.drm(2);
        else if (lower.endsWith(".gfx")) pack.drm(3);
        for (int i = 1; i < args.length; i++) {
            String a = args[i];
            switch (a) {
                case "--password": pack.password(args[++i]); break;
                case "--type": pack.type(Long.parseLong(args[++i])); break;
                case "--drm": pack.drm(Long.parseLong(args[++i])); break;
                case "--play-count": pack.playCount(Long.parseLong(args[++i])); break;
                case "--expiry": pack.expiry(args[++i]); break;
                case "--usb": pack.usb(args[++i]); break;
                case "--watermark": pack.watermark(args[++i]); break;
                case "--guid": pack.guid(args[++i]); break;
                case "--user": {
                    String[] u = args[++i].split(":", 2);
                    pack.user(u[0], u.length > 1 ? u[1] : "");
                    break;
                }
                case "--faq": {
                    String[] q = args[++i].split("\\|", 3);
                    pack.faq(q[0], q.length > 1 ? q[1] : "", q.length > 2 ? Long.parseLong(q[2].trim()) : 0);
                    break;
                }
                case "--set": {
                    String[] kv = args[++i].split("=", 2);
                    String v = kv.length > 1 ? kv[1] : "";
                    pack.set(kv[0], v.matches("-?\\d+") ? (Object) Long.parseLong(v) : v);
                    break;
                }
                case "--header":
                    pack.header(new JsonParser().parse(new String(Files.readAllBytes(new File(args[++i]).toPath()),
                            StandardCharsets.UTF_8)).getAsJsonObject());
                    break;
                default: {
                    int eq = a.indexOf('=');
                    if (eq > 0 && !new File(a).exists()) {
                        pack.add(a.substring(0, eq), Files.readAllBytes(new File(a.substring(eq + 1)).toPath()));
                    } else {
                        File f = new File(a);
                        if (!f.exists()) throw new IOException("no such file: " + a);
                        pack.addPath("public", f);
                    }
                }
            }
        }
        pack.write(out);
        System.out.println("wrote " + out + " (" + pack.files.size() + " files)");
    }
}
