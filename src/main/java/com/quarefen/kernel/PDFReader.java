/*
 * Exposes a native PDF reader built on pdfium through instance methods that trade long handles:
 * one from PDFReader_Create for the document, one per page from PDFReader_GetPage, and one per
 * rendered bitmap. Documents load from a file path or a byte array, each with a password.
 */
package com.quarefen.kernel;

import androidx.annotation.Keep;

@Keep
public class PDFReader {
    static {
        // pdfium loads before PDFReader, once, when the class initializes.
        System.loadLibrary("pdfium");
        System.loadLibrary("PDFReader");
    }

    public native long PDFReader_Create(int count);
    public native int PDFReader_LoadFromMemory(long Handle, byte[] filename,int size, String password);
    public native int PDFReader_LoadFromFile(long Handle, String filename, String password);
    public native int PDFReader_Free(long Handle);
    /**
     * Takes a PDFBitmap along with the page region, rotation, flags and colours, and returns a
     * long that PDFReader_Page_Bitmap_Free takes.
     */
    public native long PDFReader_Page_GetBitmap(long m_Page,
                                                int startX,
                                                int startY,
                                                int sizeX,
                                                int sizeY,
                                                int rotate,
                                                int flags,
                                                int lAlpha,
                                                int lBackColor,
                                                int HandleFORM,
                                                int HILIGHT,
                                                PDFBitmap bmp);
    /**
     * Each handle has its own free call: bitmaps here, pages with PDFReader_Page_Free and
     * documents with PDFReader_Free.
     */
    public native int PDFReader_Page_Bitmap_Free(long Handle);
    public native long PDFReader_GetPage(long m_pdfReader, int pageIndex);
    public native int PDFReader_Page_Free(long m_Page);
    public native int  PDFReader_GetPageCount(long pGalaxy);
    public native int  PDFReader_GetPageSizeX(long pGalaxy,int page);
    public native int  PDFReader_GetPageSizeY(long pGalaxy,int page);
    public native int  PDFReader_Page_GetRotation(long m_Page);
    public native int  PDFReader_Get_Bytes(long hDoc, byte[] encryptedData_bytes_, int len1);
}
