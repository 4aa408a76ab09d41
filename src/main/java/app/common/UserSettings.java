/*
 * Keeps licence and password settings in the private SharedPreferences file "user", which getPrefs
 * opens through the static app field. That field must be set before any method here runs, or
 * getPrefs throws a NullPointerException. Licence values are stored as JSON and copied into an
 * object the caller supplies. The password config is stored as a ParcelableUtils string under one
 * key.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarefen.demo.AppImpl;
import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.alvaza.base.lib.utils.ParcelableUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置
 */
public final class UserSettings {

    /**
     * Created lazily by getInstance; the static methods never use it.
     */
    public static UserSettings instance;
    public static AppImpl app;


    public static UserSettings getInstance() {
        if (instance == null)
            instance = new UserSettings();
        return instance;
    }

    public static SharedPreferences getPrefs() {
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * 从配置中读取licence结构体参数
     */
    public static void loadDecodeLicence(GemDecodeLicenceVal val) {
        // An absent or empty entry leaves val unchanged.
        String config = getPrefs().getString("gem_decode_licence_val", "");
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(config);
            // A missing key makes getString or getLong throw, so fields before that key keep their
            // new values and later ones keep their old ones.
            val.szWaterMark = jsonObject.getString("szWaterMark");
            val.szPw = jsonObject.getString("szPw");
            val.szTimeout = jsonObject.getString("szTimeout");
            val.szMachineCode = jsonObject.getString("szMachineCode");
            val.nMaxNum = jsonObject.getLong("nMaxNum");
            val.nMaxTime = jsonObject.getLong("nMaxTime");
            val.nPreDocPageCount = jsonObject.getLong("nPreDocPageCount");
            // A missing key counts as 0, giving true; a stored 1 gives false.
            val.enableSeekTo = jsonObject.optInt("enableSeekTo", 0) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until savePwConfig has stored something under this key.
     */
    public static DrmUSBCoppUserParam getPwConfig() {
        SharedPreferences prefs = getPrefs();
        String config = prefs.getString("gem_user_pw_config", "");
        if (!TextUtils.isEmpty(config)) {
            DrmUSBCoppUserParam parcel = ParcelableUtils.toParcelObj(config, DrmUSBCoppUserParam.CREATOR);
            return parcel;
        }
        return null;
    }

    /**
     * 保存PWConfig结构体参数
     */
    public static void savePwConfig(DrmUSBCoppUserParam val) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gem_user_pw_config", ParcelableUtils.toParcelStr(val));
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
