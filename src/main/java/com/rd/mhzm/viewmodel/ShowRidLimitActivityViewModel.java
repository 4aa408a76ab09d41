package com.rd.mhzm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarefen.kernel.GemRead;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * resultLiveData starts as null, so observers can tell that no result has been posted yet.
 */
public class ShowRidLimitActivityViewModel extends ViewModel {
    public final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>(null);
    public GemRead gemRead;
    public String contentText;
    /** Serial number of the open file (szSN), checked against the invalid-SN list. */
    public String sn;

    /**
     * Returns the server's Date header as epoch milliseconds in text, or an empty string if the
     * request fails. getDate gives 0 when the header is absent, so "0" is also possible.
     */
    public static String fetchNetworkDate() {
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection uc = url.openConnection();
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.connect();
            long date = uc.getDate(); //取得网站日期时间
            return String.valueOf(date);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    /**
     * Downloads the list of invalid serial numbers into destination, keeps its text in
     * contentText and posts to resultLiveData whether sn is on it. Blocking: call it off the main
     * thread. Without a serial, or when the list cannot be had, nothing is posted.
     */
    public void checkSnBlacklist(File destination) {
        final String serial = sn;
        if (serial == null || serial.trim().isEmpty()) {
            return;
        }
        try {
            downloadBlacklist(destination);
            byte[] data = new byte[(int) destination.length()];
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(destination));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            contentText = new String(data, "UTF-8");
            resultLiveData.postValue(contentText.contains(serial.trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载黑名单到指定文件
    public static void downloadBlacklist(File destination) throws Exception {
        URL url = new URL("https://downloads.example/api2022/copyprotect/gcpinvalidsn/gcpinvalidsn.json");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.getInstanceFollowRedirects();
        conn.setInstanceFollowRedirects(true);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // getInputStream throws on a connection failure or an error status before the destination
        // file is opened, so a failed request leaves an existing file untouched.
        InputStream in = conn.getInputStream();
        // Replaces the file's previous contents; the body is copied in 1 KB chunks until end of
        // stream.
        FileOutputStream fos = new FileOutputStream(destination);
        byte[] buffer = new byte[1024];
        int length = -1;
        while ((length = in.read(buffer)) != -1) {
            /*向文件输出流中写数据*/
            fos.write(buffer, 0, length);
        }
        in.close(); /*关闭输入流*/
        fos.close();
    }

}
