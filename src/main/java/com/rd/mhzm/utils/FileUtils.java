package com.rd.mhzm.utils;

import com.sydevo.kernel.KanRead;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * File extension (no dot) of a kernel file type: the name of its KanRead.NDF_FILE_* constant,
     * e.g. NDF_FILE_MP4 (61) gives "mp4"; "" for an unknown type.
     */
    public static String getFileSuffix(int fileType) {
        for (Field f : KanRead.class.getFields()) {
            String name = f.getName();
            if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())
                    && name.startsWith("NDF_FILE_") && !name.startsWith("NDF_FILE_ATTRIBUTE_")
                    && !name.startsWith("NDF_FILE_STRING_") && !name.equals("NDF_FILE_NONE")) {
                try {
                    if (f.getInt(null) == fileType) {
                        return name.substring("NDF_FILE_".length()).toLowerCase(Locale.ROOT);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return "";
    }
}
