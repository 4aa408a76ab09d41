/*
 * Routes each request on its exact URI. listFiles joins the download folder's files with
 * SharedFileDao.find("/") into one JSON array. download resolves a name confined to the download
 * folder, or an id, and streams the file as an attachment. upload has NanoHTTPD parse the
 * multipart body into temp files and copies each into the upload folder under a free name.
 * LssConfig is read again on every request, and any exception from a handler becomes a 500.
 */
package com.rd.lss.core;

import android.content.Context;
import android.text.TextUtils;

import com.rd.lss.LssConfig;
import com.rd.lss.bean.SharedFile;
import com.rd.lss.dao.SharedFileDao;
import com.rd.lss.helper.FileHelper;
import com.rd.lss.util.FileUtil;
import com.rd.lss.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Wi-Fi share server. Routes:
 * GET  /api/files            JSON list: the files of the download folder (LssConfig.download, at
 *                            least LssConfig.minSize bytes, hidden files left out) and the files
 *                            published with LssManager.share (table file_info)
 * GET  /api/download?name=.. a file of the download folder; ?id=.. a published file
 * POST /api/upload           multipart form: each file lands in the upload folder
 *                            (LssConfig.upload), "name(1).ext" where the name is taken
 * any other GET              the web page under the web root (FileHelper.getWebRoot()), thumbnails
 */
public class LiteShareServer extends BaseServer {
    public final Context context;

    public LiteShareServer(Context context, String host, int port) {
        super(host, port);
        // Keeping the application context means the server holds no screen alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getRootDir() {
        return FileHelper.getWebRoot();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            // The URI excludes the query string, and matching is exact, so "/api/files/" falls
            // through to respondPath.
            if ("/api/files".equals(uri)) {
                return listFiles();
            }
            // Any method may download; only upload checks for POST.
            if ("/api/download".equals(uri)) {
                return download(session.getParameters());
            }
            if ("/api/upload".equals(uri)) {
                if (session.getMethod() != Method.POST) {
                    return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "POST only");
                }
                return upload(session);
            }
            return respondPath(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return internalErrorResponse();
        }
    }

    public Response listFiles() throws JSONException {
        LssConfig config = LssConfig.getConfig(context);
        JSONArray list = new JSONArray();
        // An empty download setting, or a folder that cannot be listed, adds no folder files.
        File[] files = TextUtils.isEmpty(config.getDownload()) ? null : new File(config.getDownload()).listFiles();
        if (files != null) {
            for (File file : files) {
                // With minSize 1024, a 512-byte file is left out.
                if (!file.isFile() || file.isHidden() || file.length() < config.getMinSize()) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("name", file.getName());
                item.put("size", file.length());
                item.put("sizeText", StringUtil.convertSize(FileUtil.getFileSize(file)));
                // Encoded so that characters such as "&" or "?" stay part of the name parameter.
                item.put("url", "/api/download?name=" + encode(file.getName()));
                list.put(item);
            }
        }
        // Published files follow the folder files in the array.
        for (SharedFile shared : SharedFileDao.find("/")) {
            JSONObject item = new JSONObject();
            item.put("id", shared.getId());
            item.put("name", shared.getName());
            item.put("title", shared.getTitle());
            item.put("size", shared.getSize());
            item.put("sizeText", StringUtil.convertSize(shared.getSize()));
            item.put("duration", StringUtil.convertTime(shared.getDuration()));
            item.put("thumb", shared.getThumbPath());
            item.put("url", "/api/download?id=" + shared.getId());
            list.put(item);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", list.toString());
    }

    public Response download(Map<String, List<String>> params) {
        File file = null;
        String name = first(params, "name");
        String id = first(params, "id");
        // When both are given, name wins over id.
        if (name != null) {
            String dir = LssConfig.getConfig(context).getDownload();
            File candidate = new File(dir, name);
            // only a file directly in the download folder (no "..", no sub folder)
            if (!isChildOf(new File(dir), candidate)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, TIPS_FORBIDDEN);
            }
            file = candidate;
        } else if (id != null) {
            // An unknown id, or a row without a path, leaves file null and ends in 404.
            SharedFile shared = SharedFileDao.findById(id);
            if (shared != null && shared.getPath() != null) {
                file = new File(shared.getPath());
                name = shared.getName();
            }
        }
        // A name that points to a folder or a missing file also gets 404.
        if (file == null || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, TIPS_NOT_FOUND);
        }
        Response response = fileResponse(file, MimeHelper.getMime(file.getName()));
        // The filename* form carries the percent-encoded UTF-8 name, so non-ASCII names reach the
        // browser intact.
        response.addHeader("Content-Disposition", "attachment; filename*=UTF-8''" + encode(name));
        return response;
    }

    public Response upload(IHTTPSession session) throws IOException, ResponseException, JSONException {
        Map<String, String> tempFiles = new HashMap<>();
        // NanoHTTPD maps each file field to its temp-file path here and puts the sent file name
        // under the same field in the parameters.
        session.parseBody(tempFiles);
        File dir = FileUtil.getDir(LssConfig.getConfig(context).getUpload());
        // An unusable upload folder gives 500 after the body has been parsed.
        if (dir == null) {
            return internalErrorResponse();
        }
        JSONArray saved = new JSONArray();
        Map<String, List<String>> params = session.getParameters();
        for (Map.Entry<String, String> entry : tempFiles.entrySet()) {
            String name = fileName(first(params, entry.getKey()));
            // Parts whose name is null, blank, "." or ".." are skipped.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            File target = FileUtil.getNewFile(new File(dir, name).getAbsolutePath());
            // Copied rather than moved, since the temp file stays under NanoHTTPD's management.
            copy(new File(entry.getValue()), target);
            saved.put(target.getName());
        }
        // Only when no part yields a file is the answer 400.
        if (saved.length() == 0) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no file");
        }
        JSONObject result = new JSONObject();
        result.put("result", true);
        result.put("files", saved);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", result.toString());
    }

    /** The bare name of an uploaded file: browsers may send a full path, with \ or /. */
    public static String fileName(String sent) {
        if (sent == null) {
            return null;
        }
        // A backslash path goes through FileUtil.getFileName; then everything up to the last "/"
        // is cut and the rest trimmed, so "dir/sub/ a.jpg " becomes "a.jpg".
        String name = sent.contains("\\") ? FileUtil.getFileName(sent) : sent;
        name = name.substring(name.lastIndexOf('/') + 1).trim();
        // "." and ".." name folders and give null; "" comes back as is and the caller skips it.
        return name.equals(".") || name.equals("..") ? null : name;
    }

    private static boolean isChildOf(File dir, File file) {
        try {
            // Exactly one level: for "dir/sub/x" the parent is dir/sub, so the result is false. An
            // IOException also gives false.
            return dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        // Only the first value of a repeated parameter counts; a missing or empty one gives null.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String encode(String text) {
        try {
            // URLEncoder writes a space as "+", which is not a space in a path or header, so "a
            // b.mp4" becomes "a%20b.mp4".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static void copy(File from, File to) throws IOException {
        // FileOutputStream truncates the target, though getNewFile has already chosen a name.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
