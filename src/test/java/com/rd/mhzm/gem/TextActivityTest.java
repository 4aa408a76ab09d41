package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.OpenFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.common.PrefsManager;
import app.common.PrefsStore;
import app.db.OpenListDao;
import host.AppTestRunner;
import kernelstub.GemPack;

/** The text reader, started as the container browser starts it for a text entry. */
@RunWith(AppTestRunner.class)
public class TextActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<TextActivity> open(boolean local) throws Exception {
        return open(local, "public\\book.txt");
    }

    private ActivityController<TextActivity> open(boolean local, String insideName) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            text.append("第").append(c).append("章 标题").append(c).append('\n');
            for (int p = 0; p < 80; p++) text.append("这是第").append(c).append("章的一段文字，用来排满好几页。\n");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("statusbar_color_id", R.color.main_title_bar_bg);
        if (local) {
            // A plain text file on the device (no inner name), GBK-encoded.
            File txt = tmp.newFile("book.txt");
            Files.write(txt.toPath(), text.toString().getBytes("GBK"));
            intent.putExtra("kan_file_local_path", txt.getAbsolutePath());
        } else {
            File gem = new GemPack().password("pw").type(1).add(insideName.replace('\\', '/'), text.toString()).write(tmp.newFile("b.gem"));
            intent.putExtra("kan_file_local_path", gem.getAbsolutePath())
                    .putExtra("kan_file_inside_name", insideName)
                    .putExtra("kan_file_inside_pw", "pw");
        }
        ActivityController<TextActivity> controller = Robolectric.buildActivity(TextActivity.class, intent).setup();
        TextActivity activity = controller.get();
        OpenFlow.until(() -> activity.readController.chapter != null && activity.categories.size() == 3);
        return controller;
    }

    /** A tap on the page at the given part of its width, halfway down. */
    private static void tap(TextActivity activity, float across) {
        long t = SystemClock.uptimeMillis();
        float x = activity.pageView.getWidth() * across, y = activity.pageView.getHeight() / 2f;
        activity.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void centreTapShowsTheMenusAndATapClosesThem() throws Exception {
        TextActivity activity = open(true).get();
        assertFalse(activity.findViewById(R.id.tvSetting).isShown());
        tap(activity, 0.5f);
        assertTrue(activity.findViewById(R.id.tvSetting).isShown());
        assertTrue(activity.findViewById(R.id.tvBookList).isShown());
        // While they show, a tap on the right third closes them and stays on the page.
        tap(activity, 0.9f);
        assertFalse(activity.findViewById(R.id.tvSetting).isShown());
        assertEquals(0, activity.readController.chapterIndex);
    }

    @Test
    public void pagesForwardJumpsToChapterAndResumesWhereLeft() throws Exception {
        TextActivity activity = open(false).get();
        assertEquals("book", ((TextView) activity.findViewById(R.id.tvBookName)).getText().toString());
        assertEquals("第1章 标题1", activity.categories.get(0).chapterName);

        // A tap on the right third of the page turns to the next page, the "previous" button back.
        tap(activity, 0.9f);
        assertEquals(1, activity.readController.chapterIndex);
        activity.findViewById(R.id.tvNextArticle).performClick();
        assertEquals(2, activity.readController.chapterIndex);
        activity.findViewById(R.id.tvLastArticle).performClick();
        assertEquals(1, activity.readController.chapterIndex);

        // Chapter list: the drawer's third row opens chapter 3 at its first page.
        activity.findViewById(R.id.tvBookList).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_read_category);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.readController.currentChapter);
        assertEquals(0, activity.readController.chapterIndex);
        assertTrue(activity.categories.get(2).isSelected);

        // Leaving saves the position (page-chapter) in the open list.
        activity.findViewById(R.id.tvNextArticle).performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        try (Cursor c = OpenListDao.getInstance().helper.getDatabase().query("open_list",
                new String[]{"_lastread", "_type", "_cloudpath"}, null, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("1-2", c.getString(0));
            assertEquals("kan", c.getString(1));
            assertEquals("public\\book.txt", c.getString(2));
        }
        // Opened again, the book starts where it was left.
        TextActivity again = Robolectric.buildActivity(TextActivity.class, activity.getIntent()).setup().get();
        OpenFlow.until(() -> again.readController.chapter != null);
        assertEquals(2, again.readController.currentChapter);
        assertEquals(1, again.readController.chapterIndex);
    }

    @Test
    public void entryWithADotOnlyInItsFolderOpensTitledByItsName() throws Exception {
        TextActivity activity = open(false, "v1.2\\notes").get();
        assertEquals("notes", ((TextView) activity.findViewById(R.id.tvBookName)).getText().toString());
    }

    @Test
    public void localFileKeepsTheNewerPositionOnEachLeave() throws Exception {
        TextActivity activity = open(true).get();
        activity.findViewById(R.id.tvNextArticle).performClick();
        activity.onBackPressed();
        TextActivity again = Robolectric.buildActivity(TextActivity.class, activity.getIntent()).setup().get();
        OpenFlow.until(() -> again.readController.chapter != null);
        assertEquals(1, again.readController.chapterIndex);
        // Left a second time further on, the row of the local file takes the newer position.
        again.findViewById(R.id.tvNextArticle).performClick();
        again.onBackPressed();
        TextActivity third = Robolectric.buildActivity(TextActivity.class, activity.getIntent()).setup().get();
        OpenFlow.until(() -> third.readController.chapter != null);
        assertEquals(2, third.readController.chapterIndex);
    }

    @Test
    public void traditionalShowsTheTextConverted() throws Exception {
        // The preferences object is static: start from simplified whatever an earlier test chose.
        PrefsManager.getInstance();
        PrefsStore.putInt("shared_read_text_font", 1);
        TextActivity activity = open(false).get();
        assertEquals("第1章 标题1", activity.readController.currentPage().lines.get(0));
        activity.findViewById(R.id.tv_read_setting_font).performClick();
        assertEquals("繁", ((TextView) activity.findViewById(R.id.tv_read_setting_font)).getText().toString());
        // 标题 is 標題 and 这是 這是 in traditional characters; the container's text is unchanged.
        assertEquals("第1章 標題1", activity.readController.currentPage().lines.get(0));
        assertTrue(activity.readController.currentPage().lines.get(1).startsWith("\u3000\u3000這是第1章"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontSizeChangeIsKeptInPrefs() throws Exception {
        TextActivity activity = open(true).get();
        assertEquals("第1章 标题1", activity.categories.get(0).chapterName);
        TextView size = activity.findViewById(R.id.read_setting_tv_font);
        int before = Integer.parseInt(size.getText().toString());
        activity.findViewById(R.id.read_setting_tv_font_plus).performClick();
        activity.findViewById(R.id.read_setting_tv_font_plus).performClick();
        activity.findViewById(R.id.read_setting_tv_font_minus).performClick();
        assertEquals(String.valueOf(before + 1), size.getText().toString());
        PrefsManager.getInstance();
        assertEquals(before + 1, PrefsStore.preferences.getInt("shared_read_text_size", -1));
        // Row spacing and the simplified/traditional toggle are kept the same way.
        activity.findViewById(R.id.iv_row_spacing_4).performClick();
        assertEquals(4, PrefsStore.preferences.getInt("shared_read_row_spacing", -1));
        activity.findViewById(R.id.tv_read_setting_font).performClick();
        assertEquals("繁", ((TextView) activity.findViewById(R.id.tv_read_setting_font)).getText().toString());
        assertEquals(2, PrefsStore.preferences.getInt("shared_read_text_font", -1));
        // The dark background (the last) is kept too, and the page is drawn on it in light text.
        RecyclerView bg = activity.findViewById(R.id.read_setting_rv_bg);
        bg.measure(0, 0);
        bg.layout(0, 0, 1200, 200);
        bg.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(5, PrefsStore.preferences.getInt("shared_read_bg", -1));
        Bitmap page = Bitmap.createBitmap(activity.pageView.getWidth(), activity.pageView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.readController.drawPage(page);
        int lightest = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) lightest = Math.max(lightest, Color.red(page.getPixel(x, y)));
        }
        assertTrue(lightest > 0x80);
    }

    @Test
    public void fontSizeAndSpacingChangeWithNoChapterLoaded() throws Exception {
        // A book list without items, as a page's kani link hands it: the chapter list stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("statusbar_color_id", R.color.main_title_bar_bg)
                .putExtra("kani_file_type", "book").putExtra("title_string", "Empty")
                .putExtra("text_string", "{\"type\":\"book\",\"title\":\"Empty\",\"baseurl\":\"\",\"item\":[]}");
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.readController.chapters.isEmpty());
        TextView size = activity.findViewById(R.id.read_setting_tv_font);
        int before = Integer.parseInt(size.getText().toString());
        activity.findViewById(R.id.read_setting_tv_font_plus).performClick();
        activity.findViewById(R.id.iv_row_spacing_4).performClick();
        assertEquals(String.valueOf(before + 1), size.getText().toString());
        assertEquals(4, PrefsStore.preferences.getInt("shared_read_row_spacing", -1));
    }
}
