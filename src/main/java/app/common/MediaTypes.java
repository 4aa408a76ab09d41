/*
 * Groups dot-prefixed, lowercase file extensions into one set per media kind for membership tests.
 * Lookups are exact, so ".mp4" matches while "MP4" or "mp4" finds nothing.
 */
package app.common;

import java.util.Arrays;
import java.util.HashSet;

public final class MediaTypes
{
    private static final String[] VIDEO_EXTENSIONS = new String[]
            {
                    ".mp4", ".avi", ".rm", ".rmvb", ".m3u8", ".mov", ".mkv", ".mpeg"
            };

    private static final String[] TEXT_EXTENSIONS = new String[]
            {
                    ".txt"
            };

    private static final String[] IMAGE_EXTENSIONS = new String[]
            {
                    ".jpg", ".png", ".webp", ".gif", ".jpeg"
            };

    private static final String[] AUDIO_EXTENSIONS = new String[]
            {
                    ".mp3", ".wav", ".wma", ".ogg", ".m4a"
            };

    private static final String[] DOCUMENT_EXTENSIONS = new String[]
            {
                    ".pdf"
            };

    /**
     * Each set is built once at class load from the array above and is shared by every caller.
     */
    public static final HashSet<String> videoExtensions = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));
    public static final HashSet<String> imageExtensions = new HashSet<String>(Arrays.asList(IMAGE_EXTENSIONS));
    public static final HashSet<String> textExtensions = new HashSet<String>(Arrays.asList(TEXT_EXTENSIONS));
    public static final HashSet<String> audioExtensions = new HashSet<String>(Arrays.asList(AUDIO_EXTENSIONS));
    public static final HashSet<String> documentExtensions = new HashSet<String>(Arrays.asList(DOCUMENT_EXTENSIONS));

    
}
