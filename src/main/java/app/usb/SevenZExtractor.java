/*
 * Extracts a 7z archive into an output directory with Apache Commons Compress and returns the
 * directory that holds the extracted files. Entries are read in order, and each one must resolve
 * inside the output directory before it is written. The parent directory of every written file is
 * recorded. After the archive is closed, those directories are reduced to one shared directory, or
 * to the output directory when none is left.
 */
package app.usb;

import android.text.TextUtils;
import android.util.Log;

import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * 使用 commons-compress 的实现
 */
public final class SevenZExtractor {

    /**
     * 7zip解压
     *
     * @param zipName      zip名称
     * @param zipOutputDir 输出目录
     * @return 解压目录
     */
    public static String extract(String zipName, String zipOutputDir) throws IOException {
        // Parent directories of written files, each with a trailing slash and stored once.
        ArrayList<String> path = new ArrayList<>();
        String outDir = zipOutputDir;

        // An IOException while opening propagates before anything is created on disk.
        SevenZFile.Builder builder = SevenZFile.builder().setPath(zipName);
        SevenZFile sevenZFile = builder.get();
        try {

        File folder = new File(outDir);
        folder.mkdirs();

        SevenZArchiveEntry entry = sevenZFile.getNextEntry();
        String dstDirCanonicalPath = folder.getCanonicalPath();

        while (entry != null) {
            String zipEntryName = entry.getName();
            // A skipped entry is neither written nor recorded; getNextEntry moves past its data.
            if (zipEntryName.contains("../")) {
                // 防止目录穿越漏洞
                Log.e("UnZip", "unzip:  SecurityException  zipName: " + zipEntryName);
                entry = sevenZFile.getNextEntry();
                continue;
            }
            Log.e("UnZip", "unzip: " + entry.getName() + "   -------" + entry.getSize());

            File outputFile = new File(folder, zipEntryName);

            String canonicalPath = outputFile.getCanonicalPath();
            // An entry whose canonical path does not start with the output directory's canonical
            // path is logged and skipped, like the "../" case.
            if (!canonicalPath.startsWith(dstDirCanonicalPath)) {
                Log.e("ZipImp", "unzip:  SecurityException : " + outputFile.getAbsolutePath()
                        + " canonicalPath:" + canonicalPath + " dstDirCanonicalPath:" + dstDirCanonicalPath);
            } else {

                if (entry.isDirectory()) {
                    outputFile.mkdirs();
                } else {
                    // The .nomedia marker is only placed in directories created here for a file
                    // entry. Directories made by a directory entry, or already present, get none.
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                        //                            标识不扫描
                        File noMediaFile = new File(outputFile.getParentFile(), ".nomedia");
                        if (!noMediaFile.exists()) {
                            try {
                                noMediaFile.createNewFile();
                            } catch (IOException ex) {
                                //                                    unhandle.
                            }
                        }
                        new File(outputFile.getAbsolutePath());
                    }
                    // An existing file at this path is overwritten.
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try {
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns bytes of the current entry only and -1 at its end, so this loop
                    // copies exactly one entry.
                    while ((count = sevenZFile.read(buffer, 0, buffer.length)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    } finally {
                        fos.close();
                    }
                    // Files under a path containing "_macosx", in any case, are written but not
                    // recorded, so they never affect the result.
                    if (!outputFile.getAbsolutePath().toLowerCase().contains("_macosx")) {
                        String pathend = outputFile.getParent() + "/";
                        if (!path.contains(pathend)) {
                            path.add(pathend);
                        }
                    }
                }
            }
            entry = sevenZFile.getNextEntry();

        }
        } finally {
            sevenZFile.close();
        }
        String ret = null;
        int plen = path.size();
        // The result is the longest common prefix of all recorded directories, folded pairwise.
        // For example, "/out/ab/" and "/out/ac/" give "/out/a".
        if (plen >= 2) {
            ret = path.get(0);
            for (int index = 1; index < plen; ++index) {
                String nowpath = path.get(index);
                String bigStr, smallStr;

                // smallStr is the shorter string, or ret on a tie, because the common prefix
                // cannot be longer.
                if (ret.length() >= nowpath.length()) {
                    bigStr = ret;
                    smallStr = nowpath;
                } else {
                    bigStr = nowpath;
                    smallStr = ret;
                }

                String temp = "";
                int tempLength = 0;
                int start = 0;
                int len = smallStr.length();
                // Only start 0 updates temp, so temp ends as the longest prefix of smallStr that
                // bigStr starts with, or "" if the first characters differ. Once ret is "", it
                // stays "" for every later path.
                while (start < len) {

                    for (int i = start + 1; i <= len; i++) {

                        String sub = smallStr.substring(start, i);
                        if (start == 0 && bigStr.startsWith(sub)) {

                            // 如果被包含
                            if (sub.length() > tempLength) {
                                // 记录最长字串
                                tempLength = sub.length();
                                temp = sub;
                            }
                        }
                    }
                    start++;
                }

                ret = temp;

            }
            // If there is no common prefix, the result falls back to outDir.
            if (TextUtils.isEmpty(ret))
                ret = null;
        } else if (plen == 1) {
            // A single recorded directory is returned as is, trailing slash included.
            ret = path.get(0);
        }

        // A prefix can end inside a name. From "/out/ab/" and "/out/ac/", the prefix "/out/a" does
        // not exist as a directory, so ret becomes "/out/". A prefix that is an existing directory
        // is kept.
        if (!TextUtils.isEmpty(ret)) {
            File file = new File(ret);
            if (!file.isDirectory())
                ret = file.getParent() + "/";
        }
        path.clear();

        // With nothing recorded (an empty archive, or every file skipped or under _macosx), the
        // output directory itself is returned.
        String dst = (TextUtils.isEmpty(ret)) ? outDir : ret;
        LogUtil.i("UnZip", "unzip:dst->" + dst);
        return dst;
    }
}
