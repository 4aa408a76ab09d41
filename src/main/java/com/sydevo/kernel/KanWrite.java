/*
 * Java bindings to a native package builder in the PlayerKernel library. kanCreateWriteObject
 * returns the handle every other method takes: setters record metadata, passwords and a cover
 * photo, the directory calls return a long of the kind the parent parameters accept, and
 * kanAddFile places a file under such a parent. kanBuildFile takes the output path, while
 * kanGetBuildProgress and kanStopBuild take the same handle.
 */
package com.sydevo.kernel;

public class KanWrite {
    public static final int KAN_TYPE_NORMAL = 0;
    public static final int KAN_TYPE_ONLINE_BOOK = 1;

    /**
     * Directory kind codes from 0 to 5, numbered apart from the file type codes used by KanRead.
     */
    public static final int KAN_DIR_NONE = 0;
    public static final int KAN_DIR_NORMAL = 1;
    public static final int KAN_DIR_FREE = 2;
    public static final int KAN_DIR_LIMIT = 3;
    public static final int KAN_DIR_CUSTOMER = 4;
    public static final int KAN_DIR_AD = 5;

    public static final int NDF_MAX_NAME = 128;


	public native long kanCreateWriteObject();
    public native boolean kanCloseWriteObject(long handle);
    public native boolean kanSetTmpWriteDir(long handle,String szTmpDir);
    public native boolean kanSetAuthorId(long handle,String szAuthorId);
    public native boolean kanSetFileId(long handle,String szFileId);
    public native boolean kanSetTitle(long handle,String szTitle);
    public native boolean kanSetDescription(long handle, String szDescription);
    public native boolean kanSetPackageType(long handle,long type);
    public native boolean kanSetEditPassword(long handle, String szPassword);
    public native boolean kanSetPassword(long handle,String szPassword);
    public native boolean kanSetCoverPhoto(long handle, String szPhotoPath);
    public native long kanGetBuildProgress(long handle);
    public native long kanCreateRootDirectory(long handle, long dir_type, long dir_size);
    public native long kanAddDirectory(long handle,long parent,String dir_name, long dir_size);
    public native boolean kanAddFile(long handle,long parent,String file_name, String file_path, long file_size, long file_type, long file_attribute);
    public native boolean kanSetDirEncryptStatus(long handle,long status);
    public native boolean kanBuildFile(long handle, String buildPath);
    public native boolean kanStopBuild(long handle);

	static {
		// Loading at class initialisation means every native method here is bound before first
		// use.
		System.loadLibrary("PlayerKernel");
	}
}
