package com.rd.mhzm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale and image helpers of the older screens (StartActivity, ShareCodeActivity).
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** The first locale of the context's configuration. */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** Applies the locale to the context's resources and to the application's. */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        for (Resources resources : new Resources[]{context.getResources(),
                context.getApplicationContext().getResources()}) {
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /** Decodes the image of a file uri (file:// or a plain path); null when it can't be read. */
    public static Bitmap getBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = uri.getPath() != null ? uri.getPath() : uri.toString();
        return BitmapFactory.decodeFile(path);
    }
}
