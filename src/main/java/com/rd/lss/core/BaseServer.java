/*
 * Base for NanoHTTPD servers that serve static files from a directory the subclass names through
 * getRootDir. respondPath maps a request path onto that directory and answers 403 for paths that
 * resolve outside it or for folders without an index page. It answers 404 for missing files and
 * otherwise streams the file with a MIME type from MimeHelper. Folders are served by recursing
 * onto their first index file.
 */
package com.rd.lss.core;

import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseServer extends NanoHTTPD {
    public static final String TIPS_INTERNAL_ERROR = "INTERNAL ERROR";
    public static final String TIPS_NOT_FOUND = "Error 404, file not found";
    public static final String TIPS_FORBIDDEN = "FORBIDDEN";
    /**
     * The names are checked in order, so index.html wins when both exist.
     */
    public static final String[] INDEX_FILE_NAMES = new String[]{"index.html", "index.htm"};

    /**
     * 构造器必须提供
     */
    public BaseServer(String hostname, int port) {
        super(hostname, port);
    }

    public static Response internalErrorResponse() {

        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, TIPS_INTERNAL_ERROR);
    }

    public static Response fileResponse(File file, String mime) {
        try {
            FileInputStream fis = new FileInputStream(file);
            // The open stream is handed to the response, with the file's length as its fixed
            // content length.
            return newFixedLengthResponse(Response.Status.OK, mime, fis, file.length());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return internalErrorResponse();
        }
    }

    public abstract String getRootDir();

    public final Response respondPath(String path) {
        File file = new File(getRootDir() + path);
        // Both sides are compared after canonicalisation, so a path such as "/../x" that climbs
        // above the root is refused before any existence check.
        if (!isInside(new File(getRootDir() + "/"), file)) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, TIPS_FORBIDDEN);
        }
        if (!file.exists()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, TIPS_NOT_FOUND);
        }
        if (file.isDirectory()) {
            // 目录时查找首页文件
            String index = null;
            for (String name : INDEX_FILE_NAMES) {
                File f = new File(file, name);
                if (f.exists() && f.isFile()) {
                    index = name;
                    break;
                }
            }
            if (TextUtils.isEmpty(index)) {
                return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, TIPS_FORBIDDEN);
            } else {
                // Example: a request for "/docs" with docs/index.html present is answered as
                // "/docs/index.html", which goes through the same checks again.
                return respondPath(path + "/" + index);
            }
        } else {
            String mime = MimeHelper.getMime(path);
            return fileResponse(file, mime);
        }
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that a sibling such as "/data/www2/a" is not taken as
            // inside "/data/www"; the root itself still matches through the equals test.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside and the request is
            // refused.
            return false;
        }
    }
}
