/*
 * Plain holder of five long fields, passed to PDFReader_Page_GetBitmap.
 */
package com.quarefen.kernel;

import androidx.annotation.Keep;

@Keep
public class PDFBitmap {
    public long Buffer;
    public long Width;
    public long Height;
    public long Stride;
    public long Format;
}
