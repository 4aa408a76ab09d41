package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.net.Uri;

import com.rd.mhzm.ShowRidLimitActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import functional.Mapper;

/**
 * Mapper of ShowRidLimitActivity's serial-number check: maps the file's blacklist URL to
 * "sninbl" when the server lists the serial (sn) as invalid, else to the server's answer. The
 * serial is sent as the query parameter "sn". A failed request ends the chain with an error, so
 * nothing opens.
 */
public final class k_2 implements Mapper {
    public final ShowRidLimitActivity activity;
    public final String sn;

    public k_2(ShowRidLimitActivity activity, String sn) {
        this.activity = activity;
        this.sn = sn;
    }

    @Override
    public Object apply(Object value) throws Exception {
        String url = Uri.parse((String) value).buildUpon().appendQueryParameter("sn", sn).build().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setInstanceFollowRedirects(true);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            String body = out.toString("UTF-8").trim();
            // The answer is "sninbl" itself, or a list (JSON) that names the serial.
            if (body.equals("sninbl") || (!sn.trim().isEmpty() && body.contains(sn.trim()))) {
                return "sninbl";
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }
}
