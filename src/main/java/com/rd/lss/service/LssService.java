/*
 * Runs a LiteShareServer inside an Android started service and reports each lifecycle outcome to
 * one static listener. Callers use the static startSrv and stopSrv methods; startSrv refuses to
 * start without WiFi, and onStartCommand builds the server on the WiFi address and the configured
 * port. The static instance is set only after the server has started, so isRunning turns true only
 * then. onDestroy clears it when it stops the server.
 */
package com.rd.lss.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rd.lss.LssConfig;
import com.rd.lss.LssManager;
import com.rd.lss.core.LiteShareServer;
import com.rd.lss.util.NetUtil;

import java.io.IOException;

public class LssService extends Service {
    public static LssService instance;
    public static LssManager.OnServerListener serverListener;
    public LiteShareServer server;

    /**
     * server is whether running
     *
     * @return bool
     */
    public static boolean isRunning() {
        return instance != null;
    }

    public static void setServerListener(LssManager.OnServerListener serverListener) {
        LssService.serverListener = serverListener;
    }

    /**
     * start server service
     *
     * @param context any context
     */
    public static void startSrv(final Context context) {
        // The WiFi check comes before the running check, so without WiFi the listener hears
        // WIFI_DISCONNECT even when the server is already up.
        if (NetUtil.getNetType(context) != NetUtil.NetType.WIFI) {
            if (serverListener != null) serverListener.onServer(LssManager.ServerResult.WIFI_DISCONNECT);
        } else {
            if (isRunning()) {
                if (serverListener != null) serverListener.onServer(LssManager.ServerResult.RUNNING);
            } else {
                context.startService(new Intent(context, LssService.class));
            }
        }
    }

    /**
     * stop server service
     */
    public static void stopSrv() {
        if (instance != null) instance.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (server != null) {
            server.stop();
            server = null;
            instance = null;
        }

        if (serverListener != null) serverListener.onServer(LssManager.ServerResult.STOP_UP);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start keeps the existing server and only reports RUNNING.
        if (server != null) {
            if (serverListener != null) serverListener.onServer(LssManager.ServerResult.RUNNING);
            return super.onStartCommand(intent, flags, startId);
        }
        LssConfig config = LssConfig.getConfig(this);

        // config.getPort() is an index into LssManager.ports, and the string at that index is
        // parsed as the port number.
        server = new LiteShareServer(this, NetUtil.getHost(this), Integer.valueOf(LssManager.ports[config.getPort()]));
        try {
            server.start();
            instance = this;
            if (serverListener != null) serverListener.onServer(LssManager.ServerResult.START_UP);
        } catch (IOException e) {
            e.printStackTrace();
            if (serverListener != null) serverListener.onServer(LssManager.ServerResult.DEAD_START);
            // Stopping leads to onDestroy, which stops the server that failed to start and then
            // also reports STOP_UP after DEAD_START.
            this.stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
