/*
 * Drives the face-swap flow end to end under Robolectric, against the AI service server each test
 * starts at the address in the app's ai_service_url string. Tests build real activities, click
 * their views, then read back results, drafts and stored faces. Shared helpers write PNG pictures
 * into the cache folder, lay out recycler views so their holders exist, and drain the main looper
 * while background work finishes. swapWithLibraryFace walks the picker from the first Next to the
 * closed screen and decodes its result through the contract the home screen uses. Teardown stops
 * the server and deletes every task the database still lists.
 */
package com.daltetra.uisdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.api.DalteTraInit;
import com.daltetra.demo.ui.fragment.TaskFragment;
import com.daltetra.ui.MainAiActivity;
import com.daltetra.uisdk.bean.TaskDraft;
import com.daltetra.uisdk.bean.data.AIEditResult;
import com.daltetra.uisdk.bean.data.ItemInfo;
import com.daltetra.uisdk.bean.data.TaskBean;
import com.daltetra.uisdk.ui.activity.PreviewImageActivity;
import com.daltetra.uisdk.ui.activity.swap.TemplateDetailActivity;
import com.daltetra.uisdk.ui.contract.SwapFaceDetailsContract;
import com.daltetra.uisdk.ui.fragment.swap.TaskCreateFragment;
import com.dalvenor.gemplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import aiserver.AiServiceStandIn;
import host.AppTestRunner;
import taskstore.TaskDatabaseManager;
import util.FaceStorage;

/** The face swap against the AI service stand-in on the setting's address. */
@RunWith(AppTestRunner.class)
public class FaceSwapTest {
    private Application app;
    private AiServiceStandIn server;

    @Before
    public void startService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starting the server at the app's own configured address is what lets the screens'
        // requests reach it.
        server = AiServiceStandIn.startAt(app.getString(R.string.ai_service_url), 200);
    }

    @After
    public void stopService() {
        server.stop();
        // Each task left by a test is deleted, so the next test's draft counts start from zero
        // (for example the single draft and badge of 1 asserted in
        // taskFromAlbumPickReachesDoneAndResultDownloads).
        for (TaskBean t : TaskDatabaseManager.getInstance().queryAllTasks()) DalteTraInit.INSTANCE.deleteDraft(t);
    }

    private static void idle() {
        // The condition is always false, so this always runs all 20 rounds: about one second of 50
        // ms sleeps, with the looper drained between them.
        idleUntil(20, () -> false);
    }

    private static void idleUntil(BooleanSupplier done) {
        // Gives up to 200 rounds, roughly ten seconds, and ends early once done returns true.
        idleUntil(200, done);
    }

    private static void idleUntil(int times, BooleanSupplier done) {
        // Each round checks the condition, drains queued main-looper work, then sleeps so
        // background threads can post more. When times runs out the loop just stops without
        // failing; callers assert afterwards.
        for (int i = 0; i < times && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        // A final drain runs whatever was posted during the last sleep or after the condition
        // turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File picture(String name, int color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Pixel values vary with position so no two pixels in a row or column match. For example,
        // color 0x102030 at x=1, y=2 gives 0x102030 + 256 + 2 = 0x102132.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color + x * 256 + y);
        File f = new File(app.getCacheDir(), name);
        ImageIO.write(image, "png", f);
        return f;
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED specs. The forced measure and 1080x1920 layout make the
        // list bind holders for its visible positions, which findViewHolderForAdapterPosition
        // reads; callers would otherwise get null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The face-swap screen for a source, through the contract MainAiActivity launches it with. */
    private ActivityController<TemplateDetailActivity> detail(File source) {
        // The intent carries the source path in the same form the home screen sends.
        Intent intent = new SwapFaceDetailsContract().createIntent(app, source.getPath());
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup();
    }

    /** Next, a face of the library, Next: the task is made; the screen closes with its result. */
    private AIEditResult swapWithLibraryFace(TemplateDetailActivity a) {
        a.findViewById(R.id.btn_next).performClick();
        // The test waits until rvLibrary is in the hierarchy after the first Next, then picks a
        // face from it.
        idleUntil(() -> a.findViewById(R.id.rvLibrary) != null);
        // Position 0 is the face the test saved with FaceStorage before opening the screen.
        list(a, R.id.rvLibrary).findViewHolderForAdapterPosition(0).itemView.performClick();
        // btnNext is a different id from the btn_next clicked first.
        a.findViewById(R.id.btnNext).performClick();
        // Finishing is how the test knows the screen has set its result, which is read right
        // after.
        idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        return new SwapFaceDetailsContract().parseResult(shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    private TaskDraft task(long dbId) {
        // Returns null when no draft has the id, so callers that dereference the result fail with
        // a NullPointerException rather than an assertion message.
        for (TaskDraft d : DalteTraInit.INSTANCE.getDraftList(1)) if (d.getDbId() == dbId) return d;
        return null;
    }

    /** The drafts tab of pictures, refreshed (which asks the service for running tasks). */
    private RecyclerView draftList(ActivityController<MainAiActivity> c) {
        // Drains first so the refresh's pending work has run before the list is read.
        idle();
        Fragment page = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Keeps the first TaskFragment among the added fragments. If there is none, page stays
            // null and requireView below throws.
            if (f instanceof TaskFragment && page == null) page = f;
        }
        // The draft list and its ids belong to the demo module's R, not the gemplayer R used
        // elsewhere.
        RecyclerView rv = page.requireView().findViewById(com.daltetra.demo.R.id.rvDraft);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void faceAddedToLibraryAndRemoved() throws Exception {
        // One face is stored up front, so the library starts at one entry and the add below brings
        // it to two.
        FaceStorage.save(app, picture("first.png", 0x102030).getPath());
        TemplateDetailActivity a = detail(picture("source.png", 0x405060)).get();
        a.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> a.findViewById(R.id.ivAdd) != null);

        // add: the album (the host's pick), then the preview's Next
        a.findViewById(R.id.ivAdd).performClick();
        // The add action opens a dialog; its btnFile choice starts the album for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFile).performClick();
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        File second = picture("second.png", 0x708090);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(second.getPath());
        // The album answers with the picked paths in a media_list string list extra.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("media_list", picked));
        // The album's answer makes the screen start PreviewImageActivity. Its own result code and
        // intent are then passed back unchanged.
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        PreviewImageActivity p = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
        p.findViewById(R.id.next).performClick();
        shadowOf(a).receiveResult(preview, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        idle();
        // Both the adapter and FaceStorage now hold two faces: the saved one and the picked one.
        assertEquals(2, list(a, R.id.rvLibrary).getAdapter().getItemCount());
        assertEquals(2, FaceStorage.load(app).size());

        // remove: clear mode, the face's delete mark, confirm
        a.findViewById(R.id.ivClear).performClick();
        RecyclerView rv = list(a, R.id.rvLibrary);
        View del = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDel);
        // In clear mode each entry shows its delete mark; only position 0's mark is used here.
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnSure).performClick();
        idle();
        // After confirming, both the list and storage drop to one face.
        assertEquals(1, list(a, R.id.rvLibrary).getAdapter().getItemCount());
        assertEquals(1, FaceStorage.load(app).size());
    }

    @Test
    public void taskFromAlbumPickReachesDoneAndResultDownloads() throws Exception {
        FaceStorage.save(app, picture("face.png", 0x112233).getPath());
        File source = picture("photo.png", 0x445566);

        // MainAiActivity: once the face swap is bought (Play's answer is the test's call), an album
        // pick opens the face-swap screen
        ActivityController<MainAiActivity> home = Robolectric.buildActivity(MainAiActivity.class).setup();
        // Posting null to the order-success live data plays a completed purchase; the home screen
        // then starts the album for a result.
        home.get().getMViewModel().getMLiveOrderSuccess().setValue(null);
        Intent album = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(source.getPath());
        // The album's answer with the photo's path makes the home screen start
        // TemplateDetailActivity, checked below.
        shadowOf(home.get()).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("media_list", picked));
        Intent swap = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(TemplateDetailActivity.class.getName(), swap.getComponent().getClassName());

        TemplateDetailActivity a = Robolectric.buildActivity(TemplateDetailActivity.class, swap).setup().get();
        AIEditResult result = swapWithLibraryFace(a);
        assertNotNull(result);
        assertEquals(1, result.getType());

        // the home still open lists the task and its badge counts it (running, or done once the home polled)
        assertEquals(1, draftList(home).getAdapter().getItemCount());
        assertEquals(1, home.get().getMBinding().tabMenu.getTabAt(0).getBadge().getNumber());

        // the drafts list asks the service: done, with the result's url
        idle();
        ActivityController<MainAiActivity> c = Robolectric.buildActivity(MainAiActivity.class).setup();
        RecyclerView drafts = draftList(c);
        TaskDraft done = task(result.getDbId());
        // State 2 is shown with the task_statue_success text in the row's tvStatus.
        assertEquals(2, done.getState());
        TextView status = drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(com.daltetra.demo.R.id.tvStatus);
        assertEquals(app.getString(R.string.task_statue_success), status.getText().toString());

        // the result file (the stand-in's result is its input) is served at the draft's url
        try (java.io.InputStream in = new java.net.URL(done.getUrlTask()).openStream()) {
            // The download is compared byte for byte with the original photo file.
            assertArrayEquals(Files.readAllBytes(source.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void screenClosedDuringUploadCreatesNoTask() throws Exception {
        FaceStorage.save(app, picture("face.png", 0x112233).getPath());
        ActivityController<TemplateDetailActivity> c = detail(picture("photo.png", 0x445566));
        TemplateDetailActivity a = c.get();
        a.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> a.findViewById(R.id.rvLibrary) != null);
        list(a, R.id.rvLibrary).findViewHolderForAdapterPosition(0).itemView.performClick();
        a.findViewById(R.id.btnNext).performClick();
        // A single drain, not idleUntil, so the upload starts while its completion stays queued on
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle(); // the task screen opens and its upload starts

        // the upload gives its url; its end waits for the main thread, which the user uses first to close the screen
        ItemInfo info = ((TaskCreateFragment) a.getSupportFragmentManager().findFragmentById(R.id.taskParent)).getMItemInfo();
        // Polls for up to ten seconds without draining the looper, so the upload's completion
        // cannot run yet. If altName never fills, the test goes on anyway.
        for (int i = 0; i < 200 && "".equals(info.altName); i++) Thread.sleep(50);
        a.finish();
        // The screen is finished and driven to destroyed before the queued completion gets a
        // chance to run.
        c.pause().stop().destroy();
        // Only now does the queued work run, after the screen is gone; the assertion requires that
        // it records no task.
        idle();
        assertTrue(TaskDatabaseManager.getInstance().queryAllTasks().isEmpty());
    }

    @Test
    public void failedTaskShowsAsFailed() throws Exception {
        FaceStorage.save(app, picture("face.png", 0x112233).getPath());
        File source = new File(app.getCacheDir(), "broken.png");
        // The source file holds text rather than image bytes.
        Files.write(source.toPath(), "not a picture".getBytes());
        AIEditResult result = swapWithLibraryFace(detail(source).get());

        idle();
        RecyclerView drafts = draftList(Robolectric.buildActivity(MainAiActivity.class).setup());
        // State -1 is shown with the task_statue_failed text.
        assertEquals(-1, task(result.getDbId()).getState());
        TextView status = drafts.findViewHolderForAdapterPosition(0).itemView.findViewById(com.daltetra.demo.R.id.tvStatus);
        assertEquals(app.getString(R.string.task_statue_failed), status.getText().toString());
    }
}
