/*
 * Bridges Java to the native PlayerKernel and RdPlayer libraries, which load once when the class
 * is first used. setContext stores a Context in a static field and then calls
 * gemSetOpenFileCallback. GetFileIDImp uses that Context to turn a content or file path and open
 * flags into a raw file descriptor. The instance natives read files held inside a container path,
 * report device codes and take DRM, USB copy, FAQ and licence objects passed in, returning a
 * boolean. The public constants give numeric codes for file kinds, string encodings, attribute
 * bits and cover image formats.
 */
package com.quarefen.kernel;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class GemRead {
    /**
     * File kind codes are grouped by range: text 1 to 2, images 11 to 15, audio 41 to 57 and video
     * 61 to 79.
     */
    public static final int NDF_FILE_NONE  = 0;

    public static final int NDF_FILE_TXT = 1;
    public static final int NDF_FILE_HTM = 2;

    public static final int NDF_FILE_JPG    = 11;
    public static final int NDF_FILE_BMP    = 12;
    public static final int NDF_FILE_PNG    = 13;
    public static final int NDF_FILE_GIF    = 14;
    public static final int NDF_FILE_WEBP   = 15;

    public static final int NDF_FILE_MP3	= 41;
    public static final int NDF_FILE_WAV	= 42;
    public static final int NDF_FILE_APE	= 43;
    public static final int NDF_FILE_MP2	= 44;
    public static final int NDF_FILE_WMA	= 45;
    public static final int NDF_FILE_OGG	= 46;
    public static final int NDF_FILE_RA	= 47;
    public static final int NDF_FILE_FLAC	= 48;
    public static final int NDF_FILE_M4A	= 49;
    public static final int NDF_FILE_M4R	= 50;
    public static final int NDF_FILE_AAC	= 51;
    public static final int NDF_FILE_AC3	= 52;
    public static final int NDF_FILE_AMR	= 53;
    public static final int NDF_FILE_AU	= 54;
    public static final int NDF_FILE_VOC	= 55;
    public static final int NDF_FILE_MKA	= 56;
    public static final int NDF_FILE_AIFF	= 57;

    public static final int NDF_FILE_3GP	= 66;
    public static final int NDF_FILE_AVI	= 62;
    public static final int NDF_FILE_FLV	= 63;
    public static final int NDF_FILE_WMV	= 64;
    public static final int NDF_FILE_MPG	= 65;
    public static final int NDF_FILE_MOV	= 67;
    public static final int NDF_FILE_MTS	= 68;
    public static final int NDF_FILE_TS	= 69;
    public static final int NDF_FILE_M2TS	= 70;
    public static final int NDF_FILE_MKV	= 71;
    public static final int NDF_FILE_RMVB	= 72;
    public static final int NDF_FILE_RM	= 73;
    public static final int NDF_FILE_M4V	= 74;
    public static final int NDF_FILE_VOB	= 75;
    public static final int NDF_FILE_MOD	= 76;
    public static final int NDF_FILE_DAT	= 77;
    public static final int NDF_FILE_ASF	= 79;

    public static final int NDF_FILE_MP4	= 61;
    public static final int NDF_FILE_WEBM	= 78;

    public static final int NDF_FILE_STRING_UNKNOWN	= 0;
    public static final int NDF_FILE_STRING_ANSI	= 1;
    public static final int NDF_FILE_STRING_UNICODE	= 2;
    public static final int NDF_FILE_STRING_UTF8	= 3;

    public static final int NDF_MAX_NAME			= 128;

    public static final int KAN_TYPE_NORMAL			= 0;
    public static final int KAN_TYPE_ONLINE_BOOK	= 1;

    /**
     * Attribute values are single bits, so one int can carry several; test them with (attrs &
     * NDF_FILE_ATTRIBUTE_ENCRYPTED) != 0. For example, 0x06 means encrypted and compressed.
     */
    public static final int NDF_FILE_ATTRIBUTE_DIRECTORY =	0x00000001;
    public static final int NDF_FILE_ATTRIBUTE_ENCRYPTED =	0x00000002;
    public static final int NDF_FILE_ATTRIBUTE_COMPRESSED =	0x00000004;
    public static final int NDF_FILE_ATTRIBUTE_EXPORTED =	0x00000008;
    public static final int NDF_FILE_ATTRIBUTE_THUMBNAIL =	0x00000010;

    public static final int NDF_COVER_PHOTO_NONE    = 0;      //未知
    public static final int NDF_COVER_PHOTO_JPG     = 1;      //封面是jpg格式
    public static final int NDF_COVER_PHOTO_BMP     = 2;      //封面是bmp格式
    public static final int NDF_COVER_PHOTO_PNG     = 3;      //封面是png格式
    public static final int NDF_COVER_PHOTO_GIF     = 4;      //封面是gif格式
    public static final int NDF_COVER_PHOTO_WEBP    = 5;      //封面是webp格式

    /**
     * These are the open-flag values GetFileIDImp tests. O_RDONLY is 0, so it cannot be tested as
     * a bit.
     */
    private static final int O_RDONLY = 0; /* +1 == FREAD */

    private static final int O_WRONLY = 1; /* +1 == FWRITE */

    private static final int O_RDWR = 2; /* +1 == FREAD|FWRITE */

    private static final String TAG = "VenKernel";
    /**
     * Set only by setContext and read by GetFileIDImp; until it is set, GetFileIDImp cannot open
     * any Uri.
     */
    private static Context mContext;

    static {
        // Both libraries load when the class initializes, before any native method here can run.
        // An Exception thrown while loading is only printed.
        try {
            System.loadLibrary("PlayerKernel");
            System.loadLibrary("RdPlayer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public static int GetFileIDImp(String fileName, int iFlag) {
        try {
            Uri uri = null;
            boolean isSmartPath = isSmartPath(fileName);
            if (isSmartPath) {
                uri = EditorUtils.parseSmartPath(fileName);
            }
            if (uri != null) {
                String str = "";
                // Later tests override earlier ones. Since O_RDONLY is 0, this test holds for
                // every iFlag and gives r; bit 0 set gives w; bit 1 set gives rw. So iFlag 0 gives
                // r, 1 gives w, and 2 or 3 give rw.
                boolean  append = (iFlag & O_RDONLY) == O_RDONLY;
                if (append) {
                    str = "r";
                }
                boolean  b_w = (iFlag & O_WRONLY) == O_WRONLY;
                if (b_w) {
                    str = "w";
                }
                boolean  rw = (iFlag & O_RDWR) == O_RDWR;
                if (rw) {
                    str = "rw";
                }
                // Needs setContext first: with mContext null this throws NullPointerException,
                // which the catch turns into -1.
                ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, str);
                if (parcelFileDescriptor != null) {
                    // detachFd hands the raw descriptor to the caller, so the ParcelFileDescriptor
                    // no longer owns it and the caller must close it.
                    return parcelFileDescriptor.detachFd();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    private static boolean isSmartPath(String path) {
        boolean ret = false;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("content") || path.startsWith("file")) {
                ret = true;
            }
        }
        return ret;

    }

    /**
     * Stores the Context before the native registration call, so GetFileIDImp already has it the
     * next time it runs. The Context stays in a static field for the life of the process.
     */
    public static void setContext(Context context) {
        mContext = context;
        gemSetOpenFileCallback();
    }

    /**
     * The file natives take a long handle plus, per file, a long file ID. gemReadFileBuff also
     * takes a buffer and a count.
     */
    public native long    gemOpen(String kdfPath, String t1);
    public native long    gemOpenFile(long pGalaxy, String szFileName);
    public native long    gemReadFileBuff(long pGalaxy, long lFileID,  byte[] szBuffer, int nCount);
    public native long    gemGetFileSize(long pGalaxy, long lFileID);
    public native int    gemGetFileType(long pGalaxy, long lFileID);
    public native int    gemGetFileEncryptBlockSize(long pGalaxy, long lFileID);
    //获取对应的文件属性
    public native int    gemGetFileAttributes(long pGalaxy, long lFileID);

    //关闭文件
    public native boolean gemCloseFile(long pGalaxy, long lFileID);

    // drm相关
    public native long   gemGetDrmFileType(String kdfPath);

    public native String   gemGetMachineCode(long hMachine, long Flag);


    /**
     * The config natives take a container path and an object passed in, and report the outcome as
     * a boolean.
     */
    public native boolean gemGetPlayNormalConfig(String kdfPath, GemPlayNormalConfig dwFlag);

    public native boolean gemGetPlayNoPwConfig(String kdfPath, GemPlayNoPwConfig nopwParam);
    public native boolean gemIsExistPassword(String kdfPath);

    public native boolean gemGetUSBCopyConfig(String kdfPath, DrmUSBCopyConfig param);
    public native boolean gemGetUSBCopyUser1(String kdfPath, DrmUSBCoppUserParam param);
    public native boolean gemGetUSBCopyUser2(String kdfPath, DrmUSBCoppUserParam param);
    public native boolean gemGetUSBCopyUser3(String kdfPath, DrmUSBCoppUserParam param);

    public native boolean gemGetFAQ(String kdfPath, long dwFlag, GemPlayFAQ faq);
    public native void    gemClose(long hMachine);                //关闭句柄

    /**
     * Search runs in first, next, close order. The long from gemFindFirstFile is what the other
     * two take as hFindFile, and each call is given a GemFindFileData.
     */
    public native long  gemFindFirstFile(long hMachine, String index,  GemFindFileData GemFileData);
    public native boolean gemFindNextFile(long hMachine,long hFindFile, GemFindFileData GemFileData);
    public native boolean gemFindClose(long hMachine,long hFindFile);
    public native long  gemDecrypteSN(String lpCrossKey1, String lpCrossKey2 );
    /**
     * gemDecodeLicenceCode2 takes the same string but returns a String instead of taking an
     * object.
     */
    @Deprecated
    public native boolean gemDecodeLicenceCode(String t1, GemDecodeLicenceVal dwFlag);
    public native String gemDecodeLicenceCode2(String t1);
    public native boolean gemSetGuid(String guid);
    public native String gemGetGuid(String createIfEmpty);
    public native String gemGetDeviceBundle(String encrypt);
    public native boolean gemSetHardwareInfo(String hardMsg,String softMsg,String feature);
    public native boolean gemSetUSBSeriID(String seriID);

    public native String gemGetMD5(String text);
    public native void   gcpLoginAdmin(long pGalaxy);
    /**
     * Static, unlike the other natives, so setContext can call it without a GemRead instance.
     */
    public static native void  gemSetOpenFileCallback();

}
