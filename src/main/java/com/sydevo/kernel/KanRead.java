/*
 * Java bindings to a native package reader in the PlayerKernel library, plus constants and range
 * checks for the type codes it uses. Metadata queries take a file path and need no open package,
 * while the rest take the long handle returned by kanOpen. Entry listing goes through a find
 * handle shared by kanFindFirstFile, kanFindNextFile and kanFindClose. Entry reading goes through
 * a file handle from kanOpenFile that the size, type and read calls take until kanCloseFile.
 */
package com.sydevo.kernel;

public class KanRead {
    public static final int KAN_TYPE_NORMAL = 0;
    public static final int KAN_TYPE_ONLINE_BOOK = 1;

    /**
     * Cover image format codes, with 0 for no cover.
     */
    public static final int NDF_COVER_PHOTO_NONE = 0;
    public static final int NDF_COVER_PHOTO_JPG = 1;
    public static final int NDF_COVER_PHOTO_BMP = 2;
    public static final int NDF_COVER_PHOTO_PNG = 3;
    public static final int NDF_COVER_PHOTO_GIF = 4;
    public static final int NDF_COVER_PHOTO_WEBP = 5;


    /**
     * Attribute values are distinct powers of two, so several can share one int and be tested with
     * a bitwise AND; for example 2 | 4 = 6 carries both the encrypted and the compressed bit.
     */
    public static final int NDF_FILE_ATTRIBUTE_DIRECTORY = 1;            
    public static final int NDF_FILE_ATTRIBUTE_ENCRYPTED = 2;            
    public static final int NDF_FILE_ATTRIBUTE_COMPRESSED = 4;           
    public static final int NDF_FILE_ATTRIBUTE_EXPORTED = 8;            
    public static final int NDF_FILE_ATTRIBUTE_THUMBNAIL = 0x10;      

    /**
     * Text encoding codes, with 0 for unknown.
     */
    public static final int NDF_FILE_STRING_UNKNOWN = 0;
    public static final int NDF_FILE_STRING_ANSI = 1;
    public static final int NDF_FILE_STRING_UNICODE = 2;
    public static final int NDF_FILE_STRING_UTF8 = 3;

    // Text
    public static final int NDF_FILE_TXT = 1;
    public static final int NDF_FILE_HTM = 2;

    /**
     * PDF sits next to the text codes, but isTxt stops at 2, so 3 is not treated as text.
     */
    public static final int NDF_FILE_PDF = 3;


    // Image
    public static final int NDF_FILE_JPG = 11;
    public static final int NDF_FILE_BMP = 12;
    public static final int NDF_FILE_PNG = 13;
    public static final int NDF_FILE_GIF = 14;
    public static final int NDF_FILE_WEBP = 15;
    
    // Music
    public static final int NDF_FILE_FLAC          = 48;
    public static final int NDF_FILE_M4A           = 49;
    public static final int NDF_FILE_M4R           = 50;
    public static final int NDF_FILE_AAC           = 51;
    public static final int NDF_FILE_AC3           = 52;
    public static final int NDF_FILE_AMR           = 53;
    public static final int NDF_FILE_AU            = 54;
    public static final int NDF_FILE_VOC           = 55;
    public static final int NDF_FILE_MKA           = 56;
    public static final int NDF_FILE_AIFF          = 57;
    /**
     * MP3 through RA take 41 to 47 and the entries above take 48 to 57, so the audio codes form
     * one unbroken run from 41 to 57.
     */
    public  static final int NDF_FILE_MP3           = 41;
    public  static final int NDF_FILE_WAV           = 42;
    public  static final int NDF_FILE_APE           = 43;
    public  static final int NDF_FILE_MP2           = 44;
    public  static final int NDF_FILE_WMA           = 45;
    public  static final int NDF_FILE_OGG           = 46;
    public  static final int NDF_FILE_RA            = 47;

    // Video
    public static final int NDF_FILE_MP4    = 61;
    public static final int NDF_FILE_AVI    = 62;
    public static final int NDF_FILE_FLV    = 63;
    public static final int NDF_FILE_WMV    = 64;
    public static final int NDF_FILE_MPG    = 65;
    public static final int NDF_FILE_3GP    = 66;
    public static final int NDF_FILE_MOV    = 67;
    public static final int NDF_FILE_MTS    = 68;
    public static final int NDF_FILE_TS     = 69;
    public static final int NDF_FILE_M2TS   = 70;
    public static final int NDF_FILE_MKV    = 71;
    public static final int NDF_FILE_RMVB   = 72;
    public static final int NDF_FILE_RM     = 73;
    public static final int NDF_FILE_M4V    = 74;
    public static final int NDF_FILE_VOB    = 75;
    public static final int NDF_FILE_MOD    = 76;
    public static final int NDF_FILE_DAT    = 77;
    public static final int NDF_FILE_WEBM   = 78;
    public static final int NDF_FILE_ASF    = 79;
    /**
     * Zero lies below every range checked below, so each predicate returns false for it.
     */
    public static final int NDF_FILE_NONE          = 0;

    /**
     * Inclusive range 1 to 2, covering txt and htm only.
     */
    public static boolean isTxt(int file_type){
        return NDF_FILE_TXT<=file_type && file_type<=NDF_FILE_HTM;
    }

    public static final int NDF_MAX_NAME = 128;

    /**
     * Half-open range 11 to 40: the codes 11 to 15 plus any unassigned value up to 40, so 20
     * counts as an image while 41 (MP3) does not.
     */
    public static boolean isImage(int file_type){
        return (NDF_FILE_JPG <= file_type && file_type < NDF_FILE_MP3);
    }

    /**
     * Inclusive range 61 to 79, ending at ASF; values of 80 and above match no predicate here.
     */
    public static boolean isVideo(int file_type){
        return (NDF_FILE_MP4 <= file_type && file_type <= NDF_FILE_ASF);
    }

    /**
     * Half-open range 41 to 60: the assigned audio codes 41 to 57 plus 58 to 60; 61 (MP4) is
     * excluded.
     */
    public static boolean isAudio(int file_type){
        return (NDF_FILE_MP3<=file_type && file_type<NDF_FILE_MP4);
    }

    public static boolean isPDF(int file_type){
        return NDF_FILE_PDF==file_type;
    }

    /**
     * The long it returns is the handle argument of every call below that has one, and of
     * kanClose.
     */
    public native long kanOpen(String kan_file, String password);
    public native void kanClose(long handle);
    public native boolean kanCheckViewPw(long handle,String password);
    public native boolean kanCheckEditPw(long handle,String password);
    /**
     * These calls take a path rather than a handle, so they can be made without calling kanOpen
     * first.
     */
    public native boolean kanIsExistPassword(String kaniPath);
    public native boolean kanIsExistEditPassword(String kaniPath) ;
    public native String  kanGetVersion(String kaniPath);
    public native String  kanGetFileId(String kaniPath);
    public native String  kanGetAuthorId(String kaniPath);
    public native String  kanGetTitle(String kaniPath);
    public native String  kanGetDescription(String kaniPath);
    public native int     kanGetPackageType(String kaniPath);
    public native int     kanGetCoverPhotoType(String kaniPath);
    public native int     kanGetCoverPhotoSize(String kaniPath);

    public native boolean kanReadCoverPhotoBuff(String kaniPath, byte[] buffer);
    public native long kanGetVipVipSize(String kaniPath);
    public native long kanGetPublicSize(String kaniPath);
    public native long kanGetVipVipTotalFiles(long handle);
    public native long kanGetVipVipTotalDirs(long handle);
    public native long kanGetPublicTotalFiles(long handle);
    public native long kanGetPublicTotalDirs(long handle);

    /**
     * kanFindFirstFile returns the findHandle that kanFindNextFile and kanFindClose take; each of
     * the first two calls is given the caller's KanFindFileData for the current entry.
     */
    public native long kanFindFirstFile(long handle, String fileName, KanFindFileData findData);
    public native boolean kanFindNextFile(long handle, long findHandle, KanFindFileData findData);
    public native boolean kanFindClose(long handle,long findHandle);

    /**
     * kanOpenFile returns the fileHandle that the per-entry calls below take alongside the package
     * handle, and kanCloseFile receives it.
     */
    public native long kanOpenFile(long handle,  String fileName);
    public native boolean kanCloseFile(long handle,long fileHandle);

    public native long kanReadFileBuff(long handle,long fileHandle, byte[] buffer, int length);
    public native int kanGetFileType(long handle, long fileHandle);
    public native long kanGetFileOffset(long handle, long fileHandle);

    public native int kanGetFileAttributes(long handle, long fileHandle);
    public native int kanGetFileEncryptBlockSize(long handle, long fileHandle);
    public native long kanGetFileSize(long handle, long fileHandle);

    public native long kanGetThumbFileSize(long handle, long fileHandle);
    public native long kanReadThumbFileBuff(long handle, long fileHandle, byte[] buffer);

    /**
     * Text entries can also be read per chapter, each chapter addressed by chapter_index.
     */
    public native int kanGetTxtFileFormat(long handle,long fileHandle);
    public native int kanGetTxtTotalChapters(long handle,long fileHandle);
    public native long kanGetTxtChpaterUnpacketSize(long handle,long fileHandle, int chapter_index);
    public native long kanReadTxtChpaterBuff(long handle,long fileHandle, int chapter_index, byte[] buffer);


	static {
		// Runs once at class initialisation, so the library is loaded before any native method
		// here is called; if it cannot be found, initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("PlayerKernel");
	}
}
