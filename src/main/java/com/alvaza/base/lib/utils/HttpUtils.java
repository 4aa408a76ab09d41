/*
 * Opens an HttpURLConnection for a URL string with a 15-second connect timeout and a 30-second
 * read timeout; the connection is not yet made.
 */
package com.alvaza.base.lib.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP connections of the downloaders. */
public final class HttpUtils {
    private HttpUtils() {
    }

    public static HttpURLConnection getHttpUrlConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }
}
