/*
 * Checks the download manager screen on a finished download: a task row saved to the download
 * table with status "over" must show on the "downloaded" tab with its name and size, be marked
 * read there, and open its file in TextActivity. Rows of the RecyclerView are read only after a
 * forced measure and layout.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.database.DownloadDBHandler;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import host.AppTestRunner;

/** The download manager (MultipleActivity). */
@RunWith(AppTestRunner.class)
public class MultipleActivityTest {

    /**
     * The screen reads the status bar colour from this extra when it starts.
     */
    static MultipleActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleActivity.class)
                .putExtra("statusbar_color_id", R.color.main_title_bar_bg);
        return Robolectric.buildActivity(MultipleActivity.class, intent).setup().get();
    }

    /**
     * A RecyclerView creates its child views only when measured and laid out; without this,
     * findViewByPosition returns null. Both sides use a fixed 1080×1920 size with EXACTLY specs.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void listsAFinishedDownloadAndOpensIt() throws Exception {
        File story = new File(PathUtils.getDownloadDir(), "story.txt");
        // "Once upon a time" is 16 ASCII characters, so the file is 16 bytes, which the row later
        // shows as "16B".
        try (FileOutputStream out = new FileOutputStream(story)) {
            out.write("Once upon a time".getBytes(StandardCharsets.UTF_8));
        }
        DownloadManager.getInstance();
        DownloadTask done = new DownloadTask();
        done.setUrl("http://127.0.0.1:8793/story.txt");
        done.setLocalPath(story.getPath());
        done.setFileName("story.txt");
        // Status "over" is the value under which the task is listed on the finished tab.
        done.setStatus("over");
        // append returns true only when the row was stored.
        assertTrue(DownloadDBHandler.getInstance().append(done));

        MultipleActivity screen = start();
        // The screen's title text is checked as it is shown, in Chinese.
        assertEquals("文件下载管理", ((TextView) screen.findViewById(R.id.tvTitleName)).getText().toString());
        // Switches to the finished tab; its list is filled and shown after the main looper has
        // run.
        screen.findViewById(R.id.rbDownloaded).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView downloaded = screen.findViewById(R.id.recyclerview_downloaded);
        assertEquals(View.VISIBLE, downloaded.getVisibility());
        View item = row(downloaded, 0);
        assertNotNull("no row for the finished download", item);
        assertEquals("story.txt", ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        // The size shown is the file's byte count with a "B" suffix.
        assertEquals("16B", ((TextView) item.findViewById(R.id.tvSize)).getText().toString());
        // showing the finished tab marks its items read, in the table too
        assertTrue(DownloadDBHandler.getInstance().isAlreadyRead(done.getUrl()));

        // The row's open button starts TextActivity for a .txt file, passing the local path under
        // kan_file_local_path.
        item.findViewById(R.id.tvOpenDownloadFiles).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("open starts nothing", next);
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(story.getPath(), next.getStringExtra("kan_file_local_path"));
        // Finishes the screen so it is not left running after the checks.
        screen.finish();
    }
}
