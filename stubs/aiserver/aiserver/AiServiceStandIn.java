package aiserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the AI face-swap service (an outside server that cannot be had here). A small HTTP
 * server on loopback that speaks what the module's client sends (c0.Uploader, c0.TaskRequest,
 * taskquery.TaskQuery, all on AiConfig's URLs):
 * <ul>
 * <li>POST /upload (multipart, part "file"): stores the file, answers {"code":0,"url":...};</li>
 * <li>GET /files/NAME: serves a stored file;</li>
 * <li>POST /task/create (form: source = an uploaded file's url, face = uploaded face urls,
 *     preview): answers {"code":0,"taskId":...}, or a code and msg when a url is not one of its
 *     files or no face is given;</li>
 * <li>GET /task/query?taskId=ID: "" while the task runs, then the result file's url, or "failed".</li>
 * </ul>
 * A task runs for the given processing time; then its source is checked: a picture (by its name)
 * must be one that ImageIO can read, a video an MP4/MOV file (an "ftyp" box); anything else fails.
 * The face swap itself is not rebuilt: the result file is plainly a copy of the source.
 */
public class AiServiceStandIn extends NanoHTTPD {
    private final File dir;
    private final long processingMillis;
    private final String base;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, String> tasks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ai-stand-in");
        t.setDaemon(true);
        return t;
    });

    public AiServiceStandIn(int port, File dir, long processingMillis) {
        super("127.0.0.1", port);
        this.dir = dir;
        this.processingMillis = processingMillis;
        this.base = "http://127.0.0.1:" + port + "/";
        dir.mkdirs();
    }

    /** Starts the stand-in on the port of a base URL such as http://127.0.0.1:8790/. */
    public static AiServiceStandIn startAt(String baseUrl, long processingMillis) throws IOException {
        int port = java.net.URI.create(baseUrl).getPort();
        AiServiceStandIn server = new AiServiceStandIn(port, Files.createTempDirectory("ai-stand-in").toFile(), processingMillis);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    @Override
    public void stop() {
        super.stop();
        worker.shutdownNow();
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            if (Method.POST.equals(session.getMethod()) && "/upload".equals(uri)) return upload(session);
            if (Method.POST.equals(session.getMethod()) && "/task/create".equals(uri)) return create(session);
            if (Method.GET.equals(session.getMethod()) && "/task/query".equals(uri)) return query(session);
            if (Method.GET.equals(session.getMethod()) && uri.startsWith("/files/")) return file(uri.substring(7));
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private Response upload(IHTTPSession session) throws Exception {
        Map<String, String> files = new HashMap<>();
        session.parseBody(files);
        String tmp = files.get("file");
        if (tmp == null) return json("{\"code\":1,\"msg\":\"no file\"}");
        List<String> names = session.getParameters().get("file");
        String name = names == null || names.isEmpty() ? "file" : names.get(0);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = ids.incrementAndGet() + "-" + name;
        Files.copy(new File(tmp).toPath(), new File(dir, stored).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return json("{\"code\":0,\"url\":\"" + base + "files/" + stored + "\"}");
    }

    /** The stored file an url of this server names, or null. */
    private File stored(String url) {
        if (url == null || !url.startsWith(base + "files/")) return null;
        File f = new File(dir, url.substring((base + "files/").length()));
        return f.getParentFile().equals(dir) && f.isFile() ? f : null;
    }

    private Response create(IHTTPSession session) throws Exception {
        session.parseBody(new HashMap<>());
        Map<String, List<String>> p = session.getParameters();
        String sourceUrl = first(p.get("source"));
        File source = stored(sourceUrl);
        if (source == null) return json("{\"code\":2,\"msg\":\"the source is not an uploaded file\"}");
        List<String> faces = p.get("face") == null ? new ArrayList<>() : p.get("face");
        if (faces.isEmpty()) return json("{\"code\":3,\"msg\":\"no face was given\"}");
        for (String face : faces) {
            if (stored(face) == null) return json("{\"code\":3,\"msg\":\"a face is not an uploaded file\"}");
        }
        String id = "task-" + ids.incrementAndGet();
        tasks.put(id, "");
        worker.schedule(() -> tasks.put(id, process(id, source)), processingMillis, TimeUnit.MILLISECONDS);
        return json("{\"code\":0,\"taskId\":\"" + id + "\"}");
    }

    /** The result's url, or "failed" when the source is not a picture or video it can read. */
    private String process(String id, File source) {
        try {
            if (!readable(source)) return "failed";
            String name = source.getName();
            String result = "result-" + id + name.substring(Math.max(0, name.lastIndexOf('.')));
            Files.copy(source.toPath(), new File(dir, result).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return base + "files/" + result;
        } catch (Exception e) {
            return "failed";
        }
    }

    private static boolean readable(File f) throws IOException {
        String type = URLConnection.guessContentTypeFromName(f.getName().toLowerCase(Locale.ROOT));
        if (type == null) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            type = n.endsWith(".mp4") || n.endsWith(".mov") ? "video/mp4" : "";
        }
        if (type.startsWith("image/")) return ImageIO.read(f) != null;
        if (type.startsWith("video/")) {
            byte[] head = new byte[8];
            try (InputStream in = new FileInputStream(f)) {
                return in.read(head) == 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p';
            }
        }
        return false;
    }

    private Response query(IHTTPSession session) {
        String state = tasks.get(first(session.getParameters().get("taskId")));
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, state == null ? "failed" : state);
    }

    private Response file(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.getParentFile().equals(dir) || !f.isFile()) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        String type = URLConnection.guessContentTypeFromName(name);
        return newFixedLengthResponse(Response.Status.OK, type == null ? "application/octet-stream" : type,
                new FileInputStream(f), f.length());
    }

    private static String first(List<String> values) {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Response json(String body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body);
    }

    /** From the shell: AiServiceStandIn [port] [processing ms]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        long ms = args.length > 1 ? Long.parseLong(args[1]) : 3000;
        AiServiceStandIn s = startAt("http://127.0.0.1:" + port + "/", ms);
        System.out.println("AI service stand-in on http://127.0.0.1:" + port + "/ (files in " + s.dir + ")");
        Thread.currentThread().join();
    }
}
