/*
 * Java bindings to a native reader in the PlayerKernel library. kaniOpen takes a path and a
 * user-agent string and returns the handle that the size, type, read and chapter calls take, and
 * kaniCloseReadObject receives it.
 */
package com.sydevo.kernel;

public class KaniRead {
    public native long kaniOpen(String kan_file, String szUserAgent);
    public native void kaniCloseReadObject(long handle);
    public native boolean kaniIsMultiVolume(long handle);

    /**
     * Takes a path, not a handle, as does kaniGetUrlJsonData, so neither needs kaniOpen first.
     */
    public native String kaniGetVersion(String kaniPath);
    public native String kaniGetFileId(long handle);

    /*文件类型*/
    public native int kaniGetFileType(long handle);

    /*文件属性*/
    public native int kaniGetFileAttributes(long handle);
    public native int kaniGetFileEncryptBlockSize(long handle);
    public native long kaniGetFileSize(long handle);
    public native int kaniReadFileBuff(long handle, byte[] buffer, int length);


    public native int kaniGetTxtFileFormat(long handle);
    public native int kaniGetTxtTotalChapters(long handle);
    public native long kaniGetTxtChpaterUnpacketSize(long handle,int chapter_index);
    public native int kaniReadTxtChpaterBuff(long handle, int chapter_index, byte[] buffer, int length);
    public native String  kaniGetUrlJsonData(String url);


    static {
        System.loadLibrary("PlayerKernel");
    }
}
