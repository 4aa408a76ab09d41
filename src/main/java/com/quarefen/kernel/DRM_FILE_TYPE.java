/*
 * Names the kernel's DRM file type codes and offers helpers that query a file's type through a new
 * GemRead and test whether a type is supported.
 */
package com.quarefen.kernel;

public class DRM_FILE_TYPE {
    public static final int DRM_FILE_TYPE_NONE  = 0;
    public static final int DRM_FILE_TYPE_GEM   = 1;
    public static final int DRM_FILE_TYPE_GCP   = 2;
    public static final int DRM_FILE_TYPE_GFX   = 3;

    public static long getDRMFileType(String szName){
        long retType = 0;
        try{
            GemRead gemRead = new GemRead();
            retType = gemRead.gemGetDrmFileType(szName);
        }
        catch (RuntimeException e){
            e.printStackTrace();
        }
        return retType;
    }

    public static boolean isSupportFile(long nDrmType){
        // Any positive code counts as supported; 0 and negatives do not.
        return nDrmType > 0;
    }

}
