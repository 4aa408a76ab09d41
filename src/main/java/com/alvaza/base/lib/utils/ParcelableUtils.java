/*
 * Turns a Parcelable into a single-line Base64 string of its marshalled Parcel bytes, and back
 * again. Each direction takes a pooled Parcel and recycles it in a finally block.
 */
package com.alvaza.base.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Stores a Parcelable as a Base64 string (for SharedPreferences) and reads it back.
 */
public final class ParcelableUtils {
    private ParcelableUtils() {
    }

    public static String toParcelStr(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            // Only the object's own fields are written, not its class name, so reading the string
            // back needs the Creator of the same type.
            value.writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Null for an empty or unreadable string.
     */
    public static <T> T toParcelObj(String value, Parcelable.Creator<T> creator) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data; without rewinding, the
            // Creator would start reading past it.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
