/*
 * Accepts directory entries whose name ends with "html", matched case-sensitively, and ignores the
 * directory.
 */
package site;

import java.io.File;
import java.io.FilenameFilter;

public final class HtmlFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith("html");
    }
}
