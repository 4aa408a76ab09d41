/*
 * Tests swiping between pictures in PlayerActivity, opened through Containers.open on the middle
 * one of three solid-colour PNGs. A synthetic right-to-left drag on the gallery must select the
 * next picture. The title then shows its name, and the shown bitmap's centre pixel has its colour.
 */
package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rd.mhzm.ui.DisplayImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import host.AppTestRunner;
import kernelstub.GemPack;

/** gem/PlayerActivity on pictures, opened as the container browser opens a picture entry. */
@RunWith(AppTestRunner.class)
public class PlayerActivityPicturesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A 40x30 image filled with one colour and encoded as PNG; TYPE_INT_RGB has no alpha, so the
     * decoded pixels are opaque.
     */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * Sends DOWN at fromX, five MOVE events at equal steps 20 ms apart, then UP at 120 ms, all at
     * y 500. For 900 to 200 the moves land at 760, 620, 480, 340 and 200.
     */
    private static void drag(PlayerActivity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.pictureGallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5;
            a.pictureGallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 500, 0));
        }
        a.pictureGallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 500, 0));
    }

    @Test
    public void swipeShowsTheNextPicture() throws Exception {
        File gem = tmp.newFile("album.gem");
        new GemPack().password("pw").add("public/a.png", png(0xff0000)).add("public/b.png", png(0x00ff00))
                .add("public/c.png", png(0x0000ff)).write(gem);
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                Containers.open(gem, "pw", "b.png", "a.png=image", "b.png=image", "c.png=image")).setup().get();
        // Advances the main looper's clock by two seconds so delayed loading and gallery work
        // posted there can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("b.png", a.titleNameView.getText().toString());
        // A drag from right to left moves the gallery to the following picture, c.png.
        drag(a, 900, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("c.png", a.titleNameView.getText().toString());
        Bitmap shown = ((BitmapDrawable) ((DisplayImageView) a.pictureGallery.getSelectedView()).getDrawable()).getBitmap();
        // (20, 15) is the centre of the 40x30 image; c.png was filled with 0x0000ff, which decodes
        // to opaque Color.BLUE.
        assertEquals(Color.BLUE, shown.getPixel(20, 15));
    }
}
