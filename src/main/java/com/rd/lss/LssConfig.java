/*
 * Holds the sharing settings (port index, minimum size, upload and download folders) as one
 * process-wide instance backed by SharedPreferences. getConfig creates that instance and the
 * preferences handle on its first call, then reloads every field from storage, falling back to the
 * DEF_ values. Callers change fields through the setters and persist them with save. getConfig
 * must run before save, because save reads both static fields that getConfig sets.
 */
package com.rd.lss;

import android.content.Context;
import android.content.SharedPreferences;

import com.rd.lss.util.FileUtil;

public class LssConfig {

    //端口
    public static final int DEF_PORT = 0;
    //文件大小
    public static final int DEF_MIN_SIZE = 1024;

    //上传文件夹
    public static final String DEF_UPLOAD = FileUtil.ROOT_PATH + "/upload";
    //下载文件夹
    public static final String DEF_DOWNLOAD = FileUtil.ROOT_PATH + "/download";

    public static final String SP_NAME = "com_rd_lss_config";
    public static final String KEY_PORT = "lss_port";
    //文件大小
    public static final String KEY_MIN_SIZE = "min_size";
    //上传文件夹
    public static final String KEY_UPLOAD = "files";
    //下载文件夹
    public static final String KEY_DOWNLOAD = "lss_download";

    /**
     * This is an index into the reserved port list, not a port number; with DEF_PORT 0 the first
     * listed port is chosen.
     */
    public int port;//服务的端口

    public int minSize;// 允许访问文件最小大小

    public String upload;// 上传文件目录

    public String download;//下载存储目录


    /**
     * 查看完整配置
     **/
    @Override
    public String toString() {
        return "LssConfig{" +
                "port=" + port +
                ", minSize=" + minSize +
                ", upload='" + upload + '\'' +
                ", download='" + download + '\'' +
                '}';
    }

    public static LssConfig config;

    public static SharedPreferences preferences;

    /**
     * The context is used only on the first call, and later calls reuse the stored preferences.
     * Each call overwrites the shared instance's fields from storage, so setter changes that have
     * not been saved are lost.
     */
    public static LssConfig getConfig(Context context) {
        if (config == null) {
            config = new LssConfig();
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        config.setPort(preferences.getInt(KEY_PORT, DEF_PORT));
        config.setMinSize(preferences.getInt(KEY_MIN_SIZE, DEF_MIN_SIZE));
        config.setUpload(preferences.getString(KEY_UPLOAD, DEF_UPLOAD));
        config.setDownload(preferences.getString(KEY_DOWNLOAD, DEF_DOWNLOAD));
        return config;
    }

    public static void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PORT, config.getPort());
        editor.putInt(KEY_MIN_SIZE, config.getMinSize());
        editor.putString(KEY_UPLOAD, config.getUpload());
        editor.putString(KEY_DOWNLOAD, config.getDownload());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // no success or failure is reported.
        editor.apply();
    }


    public String getDownload() {
        return download;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getPort() {
        return port;
    }

    public String getUpload() {
        return upload;
    }


    public void setDownload(String download) {
        this.download = download;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
