/*
 * Sends an analytics event to Firebase Analytics with each key/value pair as a string parameter,
 * logging the error instead of throwing when the call fails.
 */
package com.synerel.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.synerel.model.KV;

/**
 * Logs analytics events (Firebase Analytics) with their key/value parameters.
 */
public class EventUtils {

    public static void onEvent(Context context, String event, KV... kvs) {
        Bundle bundle = new Bundle();
        if (kvs != null) {
            for (KV kv : kvs) {
                // A later KV with the same key overwrites an earlier one in the bundle.
                bundle.putString(kv.key, kv.value);
            }
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (RuntimeException e) {
            LogUtil.e("EventUtils", "onEvent: " + event + " " + e);
        }
    }
}
