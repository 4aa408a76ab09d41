package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;

/** The picture grid (PicListActivity) and the picture it opens (PicDisplayActivity). */
@RunWith(AppTestRunner.class)
public class PicListActivityTest {
    @Test
    public void tappedCoverOpensThePictureViewerAtIt() {
        String json = "{type:'piclist',title:'Trip',baseurl:'http://127.0.0.1:1/pics/',item_count:'3',"
                + "item:[{url:'a.jpg',text:'Beach'},{url:'b.jpg',text:'Hill'},{url:'c.jpg',text:'Town'}]}";
        PicListActivity list = Robolectric.buildActivity(PicListActivity.class,
                new Intent().putExtra("json_string", json)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", list.titleName.getText().toString());
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent shown = shadowOf(list).getNextStartedActivity();
        assertEquals(PicDisplayActivity.class.getName(), shown.getComponent().getClassName());
        PicDisplayActivity display = Robolectric.buildActivity(PicDisplayActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", ((TextView) display.findViewById(R.id.tvPictureIndex)).getText().toString());
        assertEquals("Hill", ((TextView) display.findViewById(R.id.tvPictureDescription)).getText().toString());
    }
}
