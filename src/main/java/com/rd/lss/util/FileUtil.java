/*
 * File helpers for names, unique paths, directories, sizes and MD5 digests, plus copying an asset
 * tree to storage. copyAssetsFile ties these together. It walks asset folders recursively and
 * creates the target folders with getDir. It compares the results of the two MD5 helpers so that a
 * file is rewritten only when it is missing or has changed. ROOT_PATH is a folder under external
 * storage and is fixed when the class loads.
 */
package com.rd.lss.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {
    public final static String SD_PATH = Environment.getExternalStorageDirectory().getPath();
    public final static String ROOT_PATH = SD_PATH + "/com.rd.lss";

    public static String getFileTitle(File file) {
        try {
            String name = file.getName();
            int pos = name.lastIndexOf(".");
            // The pos > 0 test keeps names that only start with a dot whole, so ".nomedia" stays
            // ".nomedia", while "a.b.txt" becomes "a.b".
            if (pos > 0) {
                name = name.substring(0, pos);
            }
            return name;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param path localPath
     * @return about file name
     */
    public static String getFileName(String path) {
        // Splits on the last slash or backslash. "a\\b.txt" gives "b.txt", and a path without either gives "".
        int start = Math.max(path.lastIndexOf("\\"), path.lastIndexOf("/"));
        if (start >= 0) return path.substring(start + 1);
        else return "";
    }

    /**
     * get a dir, creating it if missing
     *
     * @param path path to
     */
    public static File getDir(String path) {
        File file = new File(path);

        if (!file.exists()) {
            // A null result means the folder could not be made, or that the path names an existing
            // plain file.
            if (file.mkdirs()) return file;
            else return null;
        } else if (file.isDirectory()) {
            return file;
        }

        return null;
    }

    /**
     * get a file that does not exist yet, adding (n) to the name if needed
     *
     * @param path path
     * @return newfile
     */
    public static File getNewFile(String path) {
        // The last dot after the last separator starts the extension. "/d/a.txt" tries "/d/a(1).txt", then
        // "/d/a(2).txt", and so on.
        int pos = path.lastIndexOf(".");
        String ext = "";
        // A dot inside a folder name, as in "/d.x/a", lies before the last separator, so no
        // extension is split off.
        if (pos > path.lastIndexOf(File.separator)) {
            ext = path.substring(pos);
            path = path.substring(0, pos);
        }

        File newFile = new File(path + ext);
        // Counting starts at 1 and stops at the first free name. If path + ext is already free, it
        // is returned unchanged.
        for (int i = 1; newFile.exists(); i++) {
            newFile = new File(path + "(" + i + ")" + ext);
        }

        return newFile;
    }

    /**
     * get file's size
     *
     * @param file file
     * @return size
     */
    public static int getFileSize(File file) {
        // The result stays -1 when opening or reading fails. available() on a freshly opened
        // FileInputStream reports the bytes left, which here is the whole file.
        int res = -1;
        try {
            FileInputStream fis = new FileInputStream(file);
            res = fis.available();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is memory-mapped read-only and fed to the digest in one call.
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 reads the digest as a positive number. toString(16) writes lowercase hex
            // without leading zeros, so the text can be shorter than 32 characters.
            // getMd5ByInputStream formats the same way, so copyAssetsFile compares like with like.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static String getMd5ByInputStream(InputStream input) {
        String md5 = null;
        // The entire stream is buffered in memory before hashing. The input is read to its end but
        // is not closed here.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024 * 4];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }

            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(bos.toByteArray());
            BigInteger bigInteger = new BigInteger(1, messagedigest.digest());
            md5 = bigInteger.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static void copyAssetsFile(Context context, String oldPath, String pathNew) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);
            // AssetManager.list returns an empty array for a plain asset file, so a non-empty
            // listing means oldPath is a folder to mirror.
            if (fileNames.length > 0) {
                getDir(pathNew);

                for (String fileName : fileNames) {
                    copyAssetsFile(context, oldPath + File.separator + fileName, pathNew + File.separator + fileName);
                }
            } else {
                File file = new File(pathNew);
                InputStream inputStream = context.getAssets().open(oldPath);
                try {
                    // The target is written when it is missing, is not a regular file, or has an
                    // MD5 that differs from the asset's. A file with an equal MD5 is left alone.
                    if (!file.exists() || !file.isFile() || !getMd5ByFile(file).equals(getMd5ByInputStream(inputStream))) {
                        // the md5 check may have consumed the stream, so open it again
                        inputStream.close();
                        inputStream = context.getAssets().open(oldPath);
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            int len = -1;
                            byte[] buffer = new byte[1024];
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            // Each recursive call catches its own failures, so one asset that fails to copy does
            // not stop its sibling assets from being copied.
            e.printStackTrace();
        }
    }
}
