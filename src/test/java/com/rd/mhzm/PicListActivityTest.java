/*
 * Checks the picture grid and the viewer it opens. A piclist JSON with four items is passed as
 * json_string; the last item is a kani picture with a separate review cover. The grid must show
 * the title and four cells. Tapping a plain cell must start PicDisplayActivity showing the index
 * and caption for that position. Tapping the kani cell, once its cover has loaded, must open the
 * viewer at 4/4. There the full picture is decoded with the list's kanikey and lands in
 * ImageCacheManager under baseurl plus its url.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.utils.ImageCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import host.AppTestRunner;
import kernelstub.GemPack;

/** The picture grid (PicListActivity) and the picture it opens (PicDisplayActivity). */
@RunWith(AppTestRunner.class)
public class PicListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A kani picture: a container, opened with key, whose first file is a width x 3 bmp. */
    private void kani(String name, int width, String key) throws Exception {
        // The bmp is encoded in memory and packed under the same name it is written to, so the
        // JSON url and the entry name match. The width is what later tells the picture from its
        // cover.
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
        new GemPack().password(key).add(name, bmp.toByteArray()).write(new File(tmp.getRoot(), name));
    }

    @Test
    public void tappedCoverOpensThePictureViewerAtIt() throws Exception {
        String base = tmp.getRoot().getPath() + "/";
        // The picture is 4 wide and its cover 2 wide, and both are keyed k1 like the JSON's
        // kanikey. The width of the cached bitmap therefore shows which one the viewer decoded.
        kani("k1.bmp", 4, "k1");
        kani("k1c.bmp", 2, "k1");
        String json = "{type:'piclist',title:'Trip',baseurl:'" + base + "',kanikey:'k1',item_count:'4',"
                + "item:[{url:'a.jpg',text:'Beach'},{url:'b.jpg',text:'Hill'},{url:'c.jpg',text:'Town'},"
                + "{url:'k1.bmp',review:'k1c.bmp',text:'Kani'}]}";
        PicListActivity list = Robolectric.buildActivity(PicListActivity.class,
                new Intent().putExtra("json_string", json)).setup().get();
        // Runs the work posted to the main looper, so the title and adapter are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", list.titleName.getText().toString());
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());
        // RecyclerView creates view holders only after measure and layout. Without this pass,
        // findViewHolderForAdapterPosition returns null. Position 1 is the second item, Hill,
        // hence 2/4 below.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent shown = shadowOf(list).getNextStartedActivity();
        assertEquals(PicDisplayActivity.class.getName(), shown.getComponent().getClassName());
        PicDisplayActivity display = Robolectric.buildActivity(PicDisplayActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/4", ((TextView) display.findViewById(R.id.tvPictureIndex)).getText().toString());
        assertEquals("Hill", ((TextView) display.findViewById(R.id.tvPictureDescription)).getText().toString());

        // the kani picture's cell: its cover loaded (the kernel's file type left in its tag), a tap
        // opens it in the display, which decodes it with the list's key
        View kaniCell = list.recyclerView.findViewHolderForAdapterPosition(3).itemView;
        // Polls until the cover load has left its Integer in the tag, so the tap does not race the
        // load.
        OpenFlow.until(() -> kaniCell.getTag() instanceof Integer);
        kaniCell.performClick();
        shown = shadowOf(list).getNextStartedActivity();
        assertEquals(PicDisplayActivity.class.getName(), shown.getComponent().getClassName());
        PicDisplayActivity kaniDisplay = Robolectric.buildActivity(PicDisplayActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4/4", ((TextView) kaniDisplay.findViewById(R.id.tvPictureIndex)).getText().toString());
        assertEquals("Kani", ((TextView) kaniDisplay.findViewById(R.id.tvPictureDescription)).getText().toString());
        ImageCacheManager cache = ImageCacheManager.getInstance(kaniDisplay);
        // getBitmap can throw IOException, which this lambda cannot pass on. It is rethrown as an
        // AssertionError, which fails the test.
        OpenFlow.until(() -> {
            try {
                return cache.getBitmap(base + "k1.bmp") != null;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // A width of 4 rather than 2 shows that the full picture, not its review cover, was
        // decoded.
        assertEquals(4, cache.getBitmap(base + "k1.bmp").getWidth());
    }
}
