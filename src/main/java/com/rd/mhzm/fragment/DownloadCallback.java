/*
 * Receives the OkHttp result of a DownloadThread request, streams the body into the download
 * directory and reports to the fragment's mHandler. Failures and unsuccessful responses post code
 * 4, progress posts code 3 on each new whole percent, and a finished file is copied into the
 * plugin directory; if that copy succeeds, the fragment's path and name fields are set before code
 * 2 is posted. It runs on OkHttp's callback thread, so it writes the fragment's fields from off
 * the main thread.
 */
package com.rd.mhzm.fragment;

import android.os.Message;

import com.rd.mhzm.utils.PathUtils;
import com.dalvenor.gemplayer.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DownloadCallback implements Callback {
    /**
     * Gives access to the requested URL and to the fragment that receives the results.
     */
    final DownloadThread thread;

    DownloadCallback(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The message carries the failure text, but FragmentHandler reads only the code.
        Message msg = thread.fragment.mHandler.obtainMessage(4,thread.fragment.getString(R.string.wallpaper_download_failed));
        thread.fragment.mHandler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses are closed and reported as failures before any file is created.
        if(!response.isSuccessful()){
            response.close();
            Message msg = thread.fragment.mHandler.obtainMessage(4,thread.fragment.getString(R.string.wallpaper_download_failed));
            thread.fragment.mHandler.sendMessage(msg);
            return;
        }
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len=0;
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length.
        long total = body.contentLength();
        // Counts bytes written; it also becomes downloadedBytes.
        int sum = 0;
        is = body.byteStream();
        if(is != null){
            // The target name is taken from the URL and placed in the download directory.
            File target = new File(PathUtils.buildPath(PathUtils.getDownloadDir(),PathUtils.getFileName(thread.url)));
            // Rejects a name that would resolve outside the download directory, for example one
            // containing "../", before anything is written.
            if(!isInsideDir(new File(String.valueOf(PathUtils.getDownloadDir())), target)){
                body.close();
                Message msg = thread.fragment.mHandler.obtainMessage(4,thread.fragment.getString(R.string.wallpaper_download_failed));
                thread.fragment.mHandler.sendMessage(msg);
                return;
            }
            // Shared with the fragment so saveTempState and the code below can read it.
            thread.fragment.downloadFile = target;
            thread.fragment.downloadFile.createNewFile();
            thread.fragment.downloadAccess = new RandomAccessFile(thread.fragment.downloadFile, "rw");
            try {
            // Writing starts at offset 0 of the file.
            thread.fragment.downloadAccess.seek(0);
            BufferedInputStream bis = new BufferedInputStream(is);
            while((len = bis.read(buf)) != -1){
                sum+=len;
                thread.fragment.downloadAccess.write(buf, 0, len);
                //计算下载百分比
                int progress = total > 0 ? (int) ((double) sum / (double) total * 100.0) : thread.fragment.downloadProgress;
                // A message is sent only when the percent rises by at least one. Example: total
                // 2000, first read 1024 bytes gives (int)(1024/2000*100)=51, so 51 is sent. With
                // an unknown length progress equals the last value and nothing is sent.
                if((progress - thread.fragment.downloadProgress) >= 1){
                    thread.fragment.downloadProgress = progress;
                    Message msg = thread.fragment.mHandler.obtainMessage(3,progress);
                    thread.fragment.mHandler.sendMessage(msg);
                }
            }
            } finally {
                // Closes the file and the body even if a read or write throws.
                thread.fragment.downloadAccess.close();
                body.close();
            }
        }
        // Set whether or not the copy below succeeds.
        thread.fragment.fileName = thread.fragment.downloadFile.getName();
        thread.fragment.downloadedBytes = sum;
        // Copies the downloaded file into the plugin directory; only a successful copy leads to
        // code 2.
        boolean isSave = PathUtils.copyToDir(thread.fragment.downloadFile.toString(),PathUtils.getPluginDir());
        if(isSave){
            thread.fragment.cloudPath = thread.url;
            // The path under the plugin directory that the install dialog opens, or deletes on
            // Cancel.
            thread.fragment.localPath =  PathUtils.getPluginDir() + File.separator + thread.fragment.fileName;
            Message msg = thread.fragment.mHandler.obtainMessage(2,thread.fragment.localPath);
            thread.fragment.mHandler.sendMessage(msg);
        }
    }

    /**
     * Both paths are made canonical so ".." and links are resolved; the trailing separator makes a
     * sibling like /d/dl2/x fail for the directory /d/dl.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
