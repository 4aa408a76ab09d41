package com.rd.lss.core;

import fi.iki.elonen.NanoHTTPD;

import java.util.Locale;

/**
 * MIME type of a served file, by its extension (case ignored), from NanoHTTPD's table;
 * application/octet-stream where the extension is unknown.
 */
public class MimeHelper {

    public static String getMime(String path) {
        return NanoHTTPD.getMimeTypeForFile(path.toLowerCase(Locale.ROOT));
    }
}
