/*
 * Copies each asset under "fonts" into the app's private files/fonts folder, skipping names
 * already present there, so repeat calls copy only what is missing. Failures are logged, never
 * thrown.
 */
package com.quarefen.demo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the font files that the app ships in assets/fonts into files/fonts, once, so that the
 * readers can load them from a path.
 */
public final class GFile {
    private static final String TAG = "GFile";
    private static final String FONTS = "fonts";

    private GFile() {
    }

    public static void copyFonts(Context context) {
        AssetManager assets = context.getAssets();
        File dir = new File(context.getFilesDir(), FONTS);
        try {
            String[] names = assets.list(FONTS);
            // With no fonts packaged, returns before creating the folder.
            if (names == null || names.length == 0) {
                return;
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            for (String name : names) {
                File target = new File(dir, name);
                // Only existence is checked; a file with this name is kept even if its contents
                // differ.
                if (target.exists()) {
                    continue;
                }
                try (InputStream in = assets.open(FONTS + "/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // Removes the partial file so the next call copies it again instead of
                    // skipping it as present.
                    target.delete();
                    Log.e(TAG, "copyFonts: " + name + ": " + e);
                }
            }
        } catch (IOException e) {
            // A failure to list the assets ends the whole copy.
            Log.e(TAG, "copyFonts: " + e);
        }
    }
}
