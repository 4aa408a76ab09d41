package com.rd.mhzm.gem;

import static com.rd.mhzm.gem.TextActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemRead;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.common.UserSettings;
import host.AppTestRunner;
import kernelstub.GemPack;

/** The PDF viewer, started as the container browser starts it for a PDF entry. */
@RunWith(AppTestRunner.class)
public class PdfActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] pdf(int pages) throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }

    private PdfActivity open(GemPack pack) throws Exception {
        File gem = pack.add("public/doc.pdf", pdf(3)).write(tmp.newFile("d.gem"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("kan_file_local_path", gem.getAbsolutePath())
                .putExtra("kan_file_inside_name", "public\\doc.pdf")
                .putExtra("kan_file_inside_pw", "pw");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        waitFor(() -> activity.cachedBitmap != null);
        return activity;
    }

    @Test
    public void turnsAPage() throws Exception {
        PdfActivity activity = open(new GemPack().password("pw").type(1));
        TextView number = activity.findViewById(R.id.tvPageNum);
        assertEquals("1/3", number.getText().toString());
        assertEquals("doc.pdf", ((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString());
        android.graphics.Bitmap first = activity.cachedBitmap;
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> activity.cachedBitmap != first);
        assertEquals("2/3", number.getText().toString());
        // US Letter at 72 dpi, drawn page by page.
        assertEquals(612, activity.cachedBitmap.getWidth());
        activity.findViewById(R.id.last).performClick();
        waitFor(() -> "1/3".contentEquals(number.getText()));
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(90, activity.pageImage.getAppliedOrientation());
        activity.findViewById(R.id.ivTitleBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAPageOverThePreviewLimit() throws Exception {
        File probe = tmp.newFile("probe");
        GemPack pack = new GemPack().password("pw").type(4).user("admin", "a1").watermark("mark").set("normal.szWatermarkClr", "#FF0000")
                .set("users.0.nPlayPageCount", 2);
        // The USB-copy user signed in (as ShowRidLimitActivity stores it): two pages may be seen.
        File gem = pack.write(probe);
        DrmUSBCoppUserParam user = new DrmUSBCoppUserParam();
        new GemRead().gemGetUSBCopyUser1(gem.getAbsolutePath(), user);
        UserSettings.getInstance().savePwConfig(user);

        PdfActivity activity = open(pack);
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> "2/3".contentEquals(((TextView) activity.findViewById(R.id.tvPageNum)).getText()));
        assertEquals(View.GONE, activity.findViewById(R.id.docPageLimitLayout).getVisibility());
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> activity.findViewById(R.id.docPageLimitLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ivPdf).getVisibility());
        assertNotNull(activity.cachedBitmap);
        // The signed-in user's watermark is tiled over the pages.
        assertEquals("mark", activity.watermarkText);
    }
}
