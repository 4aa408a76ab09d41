/*
 * Ties the sharing feature together. init stores the context, loads the reserved port list and the
 * saved config, sets up the database and file helpers, and rebuilds the web root from a bundled
 * asset folder. share records local files in the database under the "/document/" remote folder,
 * while the start, stop and status calls go to LssService. setEnHtml has to be called before init
 * to select the English page set.
 */
package com.rd.lss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rd.lss.dao.SharedFileDao;
import com.rd.lss.helper.DBHelper;
import com.rd.lss.helper.FileHelper;
import com.rd.lss.service.LssService;
import com.rd.lss.util.FileUtil;
import com.rd.lss.util.NetUtil;
import com.dalvenor.gemplayer.R;

import app.common.DeviceStorage;

import java.io.File;

public class LssManager {
    public static Context context;

    public static LssConfig config;

    // 端口配置
    public static String[] ports;

    public static boolean enHtml;

    public static String getHost() {

        // Example: if the saved port index is 0, the URL uses ports[0] from the reserved list.
        return "http://" + NetUtil.getHost(context) + ":" + ports[config.getPort()];
    }

    public static void init(Context context) {
        LssManager.context = context;
        ports = context.getResources().getStringArray(R.array.lss_reserve_ports);
        config = LssConfig.getConfig(context);
        DBHelper.init(context);
        // FileHelper must be set up before getWebRoot is called, since getWebRoot reads the
        // context that FileHelper.init stores.
        FileHelper.init(context);
        // The web root is wiped and recopied on every init, so files placed there by other means
        // do not survive.
        DeviceStorage.deleteRecursively(FileHelper.getWebRoot());
        if (enHtml) {
            FileUtil.copyAssetsFile(context, "wifi-upload-en", FileHelper.getWebRoot());
        } else {
            FileUtil.copyAssetsFile(context, "wifi-upload", FileHelper.getWebRoot());
        }
        // the thumbnail folder went with the old web root
        FileUtil.getDir(FileHelper.thumbDir);
    }

    public static boolean isRunning() {
        return LssService.isRunning();
    }

    public static void setEnHtml() {
        enHtml = true;
    }

    public static void setServerListener(@NonNull OnServerListener listener) {
        LssService.setServerListener(listener);
    }

    /**
     * 把文件分享到http下载
     */
    public static void share(@NonNull String[] paths, @NonNull OnShareListener listener) {
        // An empty array still reports success. A path that no longer exists makes getSharedFile
        // return null, so the insert throws and the listener gets false. Rows already inserted for
        // earlier paths stay in the table.
        try {
            for (String path : paths) {
                File file = new File(path);
                // 批量分享文件到/document/目录下
                SharedFileDao.insert(FileHelper.getSharedFile(file, false, file.getName(), "/document/"));
            }
            listener.onShare(true);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onShare(false);
        }
    }

    public static void startShare() {
        LssService.startSrv(context);
    }

    public static void stopShare() {

        LssService.stopSrv();
    }

    /**
     * share listener
     */
    public interface OnShareListener {

        void onShare(boolean share);

    }

    public enum ServerResult {

        START_UP, WIFI_DISCONNECT, DEAD_START, RUNNING, STOP_UP
    }

    public interface OnServerListener {
        void onServer(ServerResult result);
    }
}
