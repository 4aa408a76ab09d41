/*
 * Robolectric tests under AppTestRunner that write task rows straight into TaskDatabaseManager,
 * then check the preview screen and the main screen's task page. Each test seeds rows with
 * addTask, starts an activity, and calls idle before reading views, so posted work has run. It
 * then compares adapter counts with DalteTraInit's draft list to see that screen and storage
 * agree.
 */
package com.daltetra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.api.DalteTraInit;
import com.daltetra.demo.bean.PreviewConfig;
import com.daltetra.demo.ui.activity.PreviewTaskActivity;
import com.daltetra.uisdk.bean.TaskDraft;
import com.daltetra.uisdk.bean.data.TaskBean;

import androidx.fragment.app.Fragment;
import com.daltetra.demo.ui.fragment.TaskFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import taskstore.TaskDatabaseManager;
import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MainAiActivityTest {
    /**
     * Calls init before every insert, so a test can seed rows before any activity has started; the
     * name is also stored with a "t-" prefix, and the row id from insert is returned.
     */
    private static long addTask(int type, String name, int state) {
        TaskDatabaseManager.getInstance().init(DalteTraInit.context);
        TaskBean bean = new TaskBean(0, "t-" + name, null, null, 1, System.currentTimeMillis(), type, state, name, null, null, 1f, null);
        return TaskDatabaseManager.getInstance().insert(bean);
    }

    /**
     * Runs the main looper twenty times with a 50 ms sleep between runs, about one second in all,
     * giving work on other threads time to post back to the main thread.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
    }

    @Test
    public void finishedDraftPreviewed() {
        long id = addTask(2, "done", 2);
        Intent intent = PreviewTaskActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), new PreviewConfig(2, id));
        ActivityController<PreviewTaskActivity> c = Robolectric.buildActivity(PreviewTaskActivity.class, intent).setup();
        idle();
        RecyclerView list = c.get().findViewById(res.Ids.rvData);
        assertEquals(1, list.getAdapter().getItemCount());
        // Shown once, a finished (state 2) draft becomes a seen one (3).
        assertEquals(3, DalteTraInit.INSTANCE.getDraftList(2).get(0).getState());
    }

    @Test
    public void draftsOfTypeListedAndOneDeleted() {
        addTask(1, "a", 2);
        addTask(1, "b", 2);
        // Seeds two rows of type 1 and expects exactly those two on the first TaskFragment found.
        ActivityController<MainAiActivity> c = Robolectric.buildActivity(MainAiActivity.class).setup();
        idle();
        Fragment page = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment && page == null) page = f;
        }
        RecyclerView list = page.requireView().findViewById(com.daltetra.demo.R.id.rvDraft);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView only creates view holders after layout, so without a fixed 1080 by 1920
        // layout findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The click on the first draft opens a dialog, and the test relies on its last option
        // removing that draft, so both counts drop from two to one.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView options = menu.findViewById(com.lannovo.R.id.rvOption);
        options.measure(0, 0); options.layout(0, 0, 1080, 1920);
        int last = options.getAdapter().getItemCount() - 1;
        options.findViewHolderForAdapterPosition(last).itemView.performClick();
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, DalteTraInit.INSTANCE.getDraftList(1).size());
    }
}
