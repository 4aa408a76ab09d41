/*
 * Java bindings to the PlayerKernel library. kanxOpen or kanxOpenEdit returns the hKanx handle
 * that the query, read, edit-check and update calls take, and kanxCloseObject receives it when
 * done.
 */
package com.sydevo.kernel;

public class KanxRead {
  public native long  kanxOpen(String kan_file);
  public native long  kanxOpenEdit(String kan_file,String szPassword);
  public native boolean kanxIsExistPassword(String kaniPath);


  public native void kanxCloseObject(long hKanx);
  public native boolean kanxGetIniFileContext(long hKanx,KanxIniContext info);
  public native boolean kanxGetBrowseInfo(long hKanx,KanxBrowseInfo info);
  public native int kanxGetCoverPhotoSize(long hKanx);
  public native boolean kanxReadCoverPhotoBuff(long hKanx,byte[] buffer);
  public native int kanxGetFileSize(long hKanx);
  public native boolean kanxReadFileBuff(long hKanx,byte[] buffer);

  /**
   * These two take a file path, so they work without an open handle.
   */
  public native String  kanxGetFileId(String kanx_file);
  public native String  kanxGetVersion(String kaniPath);


  public native boolean kanxCheckEditPw(long handle, String password);
  public native boolean kanxUpdateEdit(long handle);
  public native boolean kanxUpdateCoverPhoto(long handle, String kan_path);
  public native boolean kanxUpdateFile(long hKanx, String file_path);

  static {
    System.loadLibrary("PlayerKernel");
  }
}
