package filetype;

import java.util.Locale;

import app.common.MediaTypes;

/**
 * Names the kind of a file from its extension, as the browser and the download lists use it:
 * the containers "gem", "gcp", "gfx", "kan", "kanb", and "video", "image", "txt", "music", "pdf";
 * anything else is "other".
 */
public final class FileTypeResolver {
    private FileTypeResolver() {
    }

    public static String resolveType(String path) {
        if (path == null) {
            return "other";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "other";
        }
        String ext = name.substring(dot).toLowerCase(Locale.ROOT);
        switch (ext) {
            case ".gem":
            case ".gcp":
            case ".gfx":
            case ".kan":
            case ".kanb":
                return ext.substring(1);
            default:
                break;
        }
        if (MediaTypes.videoExtensions.contains(ext)) {
            return "video";
        }
        if (MediaTypes.imageExtensions.contains(ext)) {
            return "image";
        }
        if (MediaTypes.textExtensions.contains(ext)) {
            return "txt";
        }
        if (MediaTypes.audioExtensions.contains(ext)) {
            return "music";
        }
        if (MediaTypes.documentExtensions.contains(ext)) {
            return "pdf";
        }
        return "other";
    }
}
