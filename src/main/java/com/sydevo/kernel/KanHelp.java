package com.sydevo.kernel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;

import reader.ReadController;

/**
 * Network help for the readers: the text at a URL (a chapter of a "book" list, a "txt" item).
 */
public final class KanHelp {
    private KanHelp() {
    }

    /**
     * Fetches the text at url with a GET. The text is decoded in the charset the answer names,
     * else as the reader decodes a file (ReadController.decode: by BOM, else UTF-8 when valid, else
     * GBK). A failed connection or an answer other than 200 throws.
     */
    public static String LoadInternetData(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return decode(out.toByteArray(), connection.getContentType());
        } finally {
            connection.disconnect();
        }
    }

    private static String decode(byte[] data, String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    try {
                        return new String(data, Charset.forName(part.substring(8).replace("\"", "").trim()));
                    } catch (RuntimeException ignored) {
                        // an unknown charset name: guessed below
                    }
                }
            }
        }
        return ReadController.decode(data);
    }
}
