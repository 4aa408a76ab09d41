/*
 * Tests PdfActivity started with a container path, an inside name and a password, the way the
 * container browser starts it for a PDF entry. pdf() builds a small PDF in memory with PDFBox.
 * open() packs it as public/doc.pdf, starts the activity and waits for the first rendered page in
 * cachedBitmap. One test turns pages and checks the counter, the bitmap width, drawn text, the
 * first-page toast, rotation and closing. The other signs in a USB-copy user limited to two pages
 * and checks the limit screen on the third and the user's watermark text.
 */
package com.rd.mhzm.gem;

import static com.rd.mhzm.OpenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemRead;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import app.common.UserSettings;
import host.AppTestRunner;
import kernelstub.GemPack;

/** The PDF viewer, started as the container browser starts it for a PDF entry. */
@RunWith(AppTestRunner.class)
// Robolectric's own graphics draw nothing into a bitmap; the native ones draw the pages
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfActivityTest {
    /**
     * A new temporary folder for each test, removed after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] pdf(int pages) throws Exception {
        // Text in Helvetica, a standard font, which a PDF names without embedding it.
        COSDictionary helvetica = new COSDictionary();
        helvetica.setName("Type", "Font");
        helvetica.setName("Subtype", "Type1");
        helvetica.setName("BaseFont", "Helvetica");
        COSDictionary fonts = new COSDictionary();
        fonts.setItem("F1", helvetica);
        COSDictionary resources = new COSDictionary();
        resources.setItem("Font", fonts);
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                // Each page gets its own PDResources wrapper around the same resource dictionary.
                page.setResources(new PDResources(resources));
                // PDF text operators: BT starts text, "/F1 48 Tf" selects F1 at 48 pt, "72 600 Td"
                // moves to x 72, y 600 measured up from the bottom-left, Tj draws the string and
                // ET ends text.
                String text = "BT /F1 48 Tf 72 600 Td (Page " + i + ") Tj ET";
                page.setContents(new PDStream(doc, new ByteArrayInputStream(text.getBytes("US-ASCII"))));
                doc.addPage(page);
            }
            // The document is saved into the byte stream before try-with-resources closes both.
            doc.save(out);
            return out.toByteArray();
        }
    }

    private PdfActivity open(GemPack pack) throws Exception {
        // Every opened PDF has three pages; the "pw" extra below matches the password the tests
        // give the pack.
        File gem = pack.add("public/doc.pdf", pdf(3)).write(tmp.newFile("d.gem"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("kan_file_local_path", gem.getAbsolutePath())
                .putExtra("kan_file_inside_name", "public\\doc.pdf")
                .putExtra("kan_file_inside_pw", "pw");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The first page renders asynchronously, so until() polls for the bitmap.
        until(() -> activity.cachedBitmap != null);
        return activity;
    }

    @Test
    public void turnsAPage() throws Exception {
        PdfActivity activity = open(new GemPack().password("pw").type(1));
        TextView number = activity.findViewById(R.id.tvPageNum);
        // The counter reads current page, slash, page count.
        assertEquals("1/3", number.getText().toString());
        assertEquals("doc.pdf", ((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString());
        // A new render replaces the bitmap object, so the wait below compares references, not
        // pixels.
        android.graphics.Bitmap first = activity.cachedBitmap;
        activity.findViewById(R.id.next).performClick();
        until(() -> activity.cachedBitmap != first);
        assertEquals("2/3", number.getText().toString());
        // US Letter at 72 dpi, drawn page by page.
        assertEquals(612, activity.cachedBitmap.getWidth());
        // The page's Helvetica text ("Page 2", 72 pt in and 600 pt up) is drawn: dark pixels there.
        int dark = 0;
        // The page is 792 pt high, so the baseline 600 pt up lies at 792 - 600 = 192 pixels from
        // the top; rows 150 to 199 hold the 48 pt glyphs just above it, and x 72 to 249 spans the
        // start of "Page 2".
        for (int y = 150; y < 200; y++) {
            // The background is white with red at 255, so a red channel below 128 marks a dark
            // text pixel.
            for (int x = 72; x < 250; x++) if (Color.red(activity.cachedBitmap.getPixel(x, y)) < 128) dark++;
        }
        assertTrue("no text drawn", dark > 100);
        activity.findViewById(R.id.last).performClick();
        // The counter goes back to 1/3 once the previous page has rendered.
        until(() -> "1/3".contentEquals(number.getText()));
        // "Previous" on the first page says so.
        activity.findViewById(R.id.last).performClick();
        assertEquals("Already on the first page", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rotate).performClick();
        // One click of rotate turns the page image by 90 degrees.
        assertEquals(90, activity.pageImage.getAppliedOrientation());
        activity.findViewById(R.id.ivTitleBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAPageOverThePreviewLimit() throws Exception {
        // The pack is first written to a probe file so the signed-in user can be read from it
        // before the viewer opens.
        File probe = tmp.newFile("probe");
        GemPack pack = new GemPack().password("pw").type(4).user("admin", "a1").watermark("mark").set("normal.szWatermarkClr", "#FF0000")
                .set("users.0.nPlayPageCount", 2);
        // The USB-copy user signed in (as ShowRidLimitActivity stores it): two pages may be seen.
        File gem = pack.write(probe);
        // User 1 is read from the written file and saved as the signed-in password config, which
        // the viewer then applies.
        DrmUSBCoppUserParam user = new DrmUSBCoppUserParam();
        new GemRead().gemGetUSBCopyUser1(gem.getAbsolutePath(), user);
        UserSettings.getInstance().savePwConfig(user);

        // open() writes the same pack again to its own file; the saved user carries the two-page
        // cap and the watermark.
        PdfActivity activity = open(pack);
        activity.findViewById(R.id.next).performClick();
        until(() -> "2/3".contentEquals(((TextView) activity.findViewById(R.id.tvPageNum)).getText()));
        // Page 2 is within the cap, so the limit layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.docPageLimitLayout).getVisibility());
        activity.findViewById(R.id.next).performClick();
        // Page 3 is over the cap: the limit layout appears and the page image is hidden.
        until(() -> activity.findViewById(R.id.docPageLimitLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ivPdf).getVisibility());
        // The bitmap from the earlier page is still held.
        assertNotNull(activity.cachedBitmap);
        // The signed-in user's watermark is tiled over the pages.
        assertEquals("mark", activity.watermarkText);
    }
}
