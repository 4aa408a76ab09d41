/*
 * Builds the book cache directory path under DeviceStorage.infoDir, ending with a separator.
 */
package app.common;

import java.io.File;

public final class CachePaths
{
  public static final String bookCacheDir = DeviceStorage.infoDir+ File.separator + "book_cache" + File.separator;
}
