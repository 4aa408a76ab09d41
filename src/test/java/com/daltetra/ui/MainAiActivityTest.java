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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import taskstore.TaskDatabaseManager;
import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class MainAiActivityTest {
    private static long addTask(int type, String name, int state) {
        TaskDatabaseManager.getInstance().init(DalteTraInit.context);
        TaskBean bean = new TaskBean(0, "t-" + name, null, null, 1, System.currentTimeMillis(), type, state, name, null, null, 1f, null);
        return TaskDatabaseManager.getInstance().insert(bean);
    }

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
}
