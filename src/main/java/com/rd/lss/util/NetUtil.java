/*
 * Reads the device's network state from Android system services. It gives the WiFi IPv4 address as
 * dotted text, and a coarse network type that LssService checks before it starts the server.
 */
package com.rd.lss.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * 网络连接工具
 */
public class NetUtil {
    /**
     * 网络类型
     */
    public enum NetType {
        NONE, WIFI, WAP, NET
    }

    public static String getHost(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo.ipAddress is an int with the first octet in its low byte, which is the order
        // convertIP formats.
        DhcpInfo d = wm.getDhcpInfo();

        String serverAddress = StringUtil.convertIP(d.ipAddress);
        return serverAddress;
    }

    /**
     * 获取当前网络类型
     *
     * @param context 安卓上下文 <Context>
     * @return 返回当前网络类型 WIFI/WAP/NET/NONE<NetType>
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info == null) return NetType.NONE;

        int netType = info.getType();
        // Mobile networks are split by APN name. "cmnet" in any letter case gives NET, any other
        // non-empty APN gives WAP, and no APN gives NONE. Types other than mobile and WiFi also
        // count as NONE.
        switch (netType) {
            case ConnectivityManager.TYPE_MOBILE:
                String apn = info.getExtraInfo();
                if (TextUtils.isEmpty(apn)) {
                    return NetType.NONE;
                } else {
                    return apn.toLowerCase().equals("cmnet") ? NetType.NET : NetType.WAP;
                }
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            default:
                return NetType.NONE;
        }
    }
}
