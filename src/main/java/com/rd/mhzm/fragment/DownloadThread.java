/*
 * Starts a plugin download for one URL: marks the fragment as downloading with code 3, saves its
 * state, then enqueues an OkHttp GET whose result goes to DownloadCallback. The thread ends right
 * after enqueueing; the transfer itself runs on OkHttp's threads.
 */
package com.rd.mhzm.fragment;

import android.os.Message;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class DownloadThread extends Thread {
    /**
     * The callback reads this fragment's handler and fields through the thread.
     */
    final DiscoveryFragment fragment;
    final String url;

    DownloadThread(DiscoveryFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        // Code 3 with progress 0 sets the state to downloading on the main thread.
        Message msg = fragment.mHandler.obtainMessage(3,0);
        fragment.mHandler.sendMessage(msg);
        // Runs on this thread, and may run before the code 3 message is handled.
        fragment.saveTempState();
        // The 300-second read timeout limits each wait for data, not the whole transfer.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(20,TimeUnit.SECONDS)
                .build();
        // Asking for identity encoding keeps OkHttp from unzipping the body, so the content length
        // matches the bytes written and the percent can be computed.
        Request.Builder builder = new Request.Builder().addHeader("Accept-Encoding", "identity");
        try {
            // An invalid URL makes url() throw; it is caught here, so neither callback method
            // runs.
            Request request = builder.url(url).build();
            okHttpClient.newCall(request).enqueue(new DownloadCallback(this));
        }catch (Exception e){

        }
    }
}
