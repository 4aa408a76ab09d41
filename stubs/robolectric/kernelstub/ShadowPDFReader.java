package kernelstub;

/*
 * STAND-IN for the native methods of com.quarefen.kernel.PDFReader (libraries "pdfium" and
 * "PDFReader", which cannot be had): hands on to PdfBox-Android (com.tom-roush:pdfbox-android, a
 * port of Apache PDFBox that draws with android.graphics, so no java.awt) for loading a PDF from
 * memory with its password, page count, page size, rotation, and drawing a page into a bitmap
 * whose ARGB_8888 pixels (Bitmap.copyPixelsToBuffer layout) PDFReader_Get_Bytes hands back.
 */

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quarefen.kernel.PDFBitmap;
import com.quarefen.kernel.PDFReader;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.ByteBuffer;

@Implements(value = PDFReader.class, isInAndroidSdk = false)
public class ShadowPDFReader {

    /** A reader handle: the loaded document, if any. */
    static final class Doc {
        PDDocument document;
    }

    /** A page handle. */
    static final class Page {
        final Doc doc;
        final int index;

        Page(Doc doc, int index) {
            this.doc = doc;
            this.index = index;
        }
    }

    /** A bitmap handle: its pixels. */
    static final class Pixels {
        final byte[] bytes;

        Pixels(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private static PDPage page(long docHandle, int index) {
        Doc d = KernelState.get(docHandle, Doc.class);
        if (d == null || d.document == null || index < 0 || index >= d.document.getNumberOfPages()) return null;
        return d.document.getPage(index);
    }

    private static PDRectangle box(PDPage p) {
        PDRectangle r = p.getCropBox();
        return r != null ? r : p.getMediaBox();
    }

    @Implementation
    protected long PDFReader_Create(int count) {
        return KernelState.register(new Doc());
    }

    /** 0 when loaded; 1 when the bytes are no PDF or the password is wrong. */
    @Implementation
    protected int PDFReader_LoadFromMemory(long handle, byte[] data, int size, String password) {
        Doc d = KernelState.get(handle, Doc.class);
        if (d == null || data == null) return 1;
        closeDocument(d);
        // the library's fonts and glyph lists: in the app's assets, where the build merges them
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try {
            byte[] bytes = size >= 0 && size < data.length ? java.util.Arrays.copyOf(data, size) : data;
            d.document = PDDocument.load(bytes, password == null ? "" : password);
            return 0;
        } catch (IOException | RuntimeException e) {
            return 1;
        }
    }

    @Implementation
    protected int PDFReader_LoadFromFile(long handle, String filename, String password) {
        try {
            byte[] bytes = KernelState.readPath(filename);
            return PDFReader_LoadFromMemory(handle, bytes, bytes.length, password);
        } catch (IOException e) {
            return 1;
        }
    }

    @Implementation
    protected int PDFReader_Free(long handle) {
        Object o = KernelState.HANDLES.remove(handle);
        if (o instanceof Doc) closeDocument((Doc) o);
        return 0;
    }

    private static void closeDocument(Doc d) {
        if (d.document != null) {
            try {
                d.document.close();
            } catch (IOException ignored) {
            }
            d.document = null;
        }
    }

    @Implementation
    protected int PDFReader_GetPageCount(long handle) {
        Doc d = KernelState.get(handle, Doc.class);
        return d == null || d.document == null ? 0 : d.document.getNumberOfPages();
    }

    @Implementation
    protected long PDFReader_GetPage(long handle, int pageIndex) {
        if (page(handle, pageIndex) == null) return 0;
        return KernelState.register(new Page(KernelState.get(handle, Doc.class), pageIndex));
    }

    @Implementation
    protected int PDFReader_Page_Free(long page) {
        KernelState.HANDLES.remove(page);
        return 0;
    }

    /** Page width in points, as drawn (a page turned by 90 or 270 degrees swaps its sides). */
    @Implementation
    protected int PDFReader_GetPageSizeX(long handle, int page) {
        PDPage p = page(handle, page);
        if (p == null) return 0;
        PDRectangle r = box(p);
        return Math.round(p.getRotation() % 180 == 0 ? r.getWidth() : r.getHeight());
    }

    @Implementation
    protected int PDFReader_GetPageSizeY(long handle, int page) {
        PDPage p = page(handle, page);
        if (p == null) return 0;
        PDRectangle r = box(p);
        return Math.round(p.getRotation() % 180 == 0 ? r.getHeight() : r.getWidth());
    }

    /** pdfium's numbering: 0, 1, 2, 3 for 0, 90, 180, 270 degrees. */
    @Implementation
    protected int PDFReader_Page_GetRotation(long page) {
        Page pg = KernelState.get(page, Page.class);
        if (pg == null || pg.doc.document == null) return 0;
        return ((pg.doc.document.getPage(pg.index).getRotation() % 360 + 360) % 360) / 90;
    }

    /** Draws the page scaled into sizeX x sizeY (white ground) and fills bmp; 0 on failure. */
    @Implementation
    protected long PDFReader_Page_GetBitmap(long page, int startX, int startY, int sizeX, int sizeY, int rotate,
                                           int flags, int lAlpha, int lBackColor, int handleForm, int hilight,
                                           PDFBitmap bmp) {
        Page pg = KernelState.get(page, Page.class);
        if (pg == null || pg.doc.document == null || sizeX <= 0 || sizeY <= 0 || bmp == null) return 0;
        PDPage p = pg.doc.document.getPage(pg.index);
        PDRectangle r = box(p);
        boolean turned = p.getRotation() % 180 != 0;
        float pageW = turned ? r.getHeight() : r.getWidth();
        float pageH = turned ? r.getWidth() : r.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-startX, -startY);
        try {
            Bitmap page1 = new PDFRenderer(pg.doc.document).renderImage(pg.index, sizeX / pageW, ImageType.RGB);
            canvas.drawBitmap(page1, null, new Rect(0, 0, sizeX, Math.round(pageH * sizeX / pageW)), new Paint());
            page1.recycle();
        } catch (IOException | RuntimeException e) {
            // a page part that cannot be drawn (e.g. a font) stays white, as pdfium leaves it
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * sizeY);
        bitmap.copyPixelsToBuffer(buffer);
        bitmap.recycle();
        bmp.Width = sizeX;
        bmp.Height = sizeY;
        bmp.Stride = (long) sizeX * 4;
        bmp.Format = 4; // FPDFBitmap_BGRA's number in pdfium; the bytes are Android's ARGB_8888 layout
        bmp.Buffer = KernelState.register(new Pixels(buffer.array()));
        return bmp.Buffer;
    }

    @Implementation
    protected int PDFReader_Page_Bitmap_Free(long handle) {
        KernelState.HANDLES.remove(handle);
        return 0;
    }

    /** Copies the pixels of a bitmap handle (PDFBitmap.Buffer); the count copied. */
    @Implementation
    protected int PDFReader_Get_Bytes(long hDoc, byte[] dst, int len) {
        Pixels px = KernelState.get(hDoc, Pixels.class);
        if (px == null || dst == null) return 0;
        int n = Math.max(0, Math.min(Math.min(len, dst.length), px.bytes.length));
        System.arraycopy(px.bytes, 0, dst, 0, n);
        return n;
    }
}
