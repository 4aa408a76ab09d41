package com.synerel.base;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.synerel.ChangeLanguageHelper;
import com.synerel.model.KV;
import com.synerel.utils.EventUtils;
import com.synerel.utils.LogUtil;

/**
 * Base of the app's screens: runs in the app's chosen language, logs events and shows toasts.
 */
public abstract class LanguageActivity extends AppCompatActivity {
    public String TAG = getClass().getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ChangeLanguageHelper.attachBaseContext(newBase, ChangeLanguageHelper.getAppLanguage(newBase)));
    }

    public void onEvent(String event) {
        EventUtils.onEvent(this, event);
    }

    public void onEvent(String event, KV... kvs) {
        EventUtils.onEvent(this, event, kvs);
    }

    public void onToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void onToast(@StringRes int strId) {
        onToast(getString(strId));
    }

    /**
     * Google Play billing cannot be used: code is the string that tells why (0 when none does).
     */
    public void onGPlayError(@StringRes int code) {
        LogUtil.e(TAG, "onGPlayError: " + code);
        if (code != 0) {
            onToast(code);
        }
    }

    /**
     * Google Play billing did not answer in time.
     */
    public void onGPlayTimeout() {
        LogUtil.e(TAG, "onGPlayTimeout");
    }
}
