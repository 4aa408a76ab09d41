/*
 * Writes one chapter's text to a cache file named after the book and chapter, creating the book's
 * folder when needed. The text is written in a single pass, replacing any earlier content.
 */
package app.common;

import com.alibaba.fastjson.util.IOUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class ChapterCacheFiles {


	/**
	 * Overwrites bookCacheDir/bookname/chapterName.wy. IO errors are printed, not thrown.
	 */
	public static void writeText(String bookname, String chapterName, String content) {
		// bookCacheDir is prefixed without an added separator, so it must end with one. For
		// example, "/c/", book "b" and chapter "1" give "/c/b/1.wy".
		String filename = CachePaths.bookCacheDir + bookname + File.separator + chapterName + ".wy";
		File file = null;
		// Directory and file creation is serialised with anything else locking CachePaths.class.
		synchronized (CachePaths.class) {
			file = new File(filename);
			if (!file.exists()) {
				try {
					String path = file.getParent();
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		BufferedWriter writer = null;
		try {
			// FileWriter truncates an existing file, so an older text of the chapter is replaced
			// whole.
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(writer);
		}
	}


}
