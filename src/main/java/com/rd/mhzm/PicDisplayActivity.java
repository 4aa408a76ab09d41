/*
 * Shows a full-screen, swipeable gallery of WebPictureInfo entries passed in through intent
 * extras, starting at the given index. PictureAdapter loads the images on a pool of 10 threads and
 * sends the results back through a PictureHandler. PageSelectedListener updates the counter and
 * caption on each page change. A double tap switches the current image between its smallest and
 * largest zoom. The pool is shut down in onDestroy.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rd.mhzm.model.WebPictureInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.rd.mhzm.ui.PicGallery;
import com.rd.mhzm.utils.ImageCacheManager;
import com.dalvenor.gemplayer.R;

import app.callback.PicLongClickListener;
import app.callback.PicItemClickListener;

import app.picture.PictureAdapter;
import app.picture.PictureHandler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicDisplayActivity extends BaseActivity {

    public static final int defaultValue = 0;
    public ArrayList<WebPictureInfo> webPictureInfos = new ArrayList<>();
    public PicGallery gallery;
    public PictureAdapter adapter;
    public TextView pictureIndexView;
    public TextView pictureDescriptionView;
    public int initialIndex;
    public String picKey;
    /**
     * Owned by this activity and shared with the adapter; shutdownNow in onDestroy interrupts
     * loads still running.
     */
    private ExecutorService pictureExecutor;

    @Override
    protected void onDestroy() {
        if (pictureExecutor != null) {
            pictureExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_display);
        gallery = (PicGallery) findViewById(R.id.pgPicture);
        pictureIndexView = (TextView) findViewById(R.id.tvPictureIndex);
        pictureDescriptionView = (TextView) findViewById(R.id.tvPictureDescription);
        // The list and key come from the launching intent; the index defaults to 0 when the extra
        // is missing.
        webPictureInfos = getIntent().getParcelableArrayListExtra("web_pic_info");
        initialIndex = getIntent().getIntExtra("web_pic_index", 0);
        picKey = getIntent().getStringExtra("web_pic_key");

        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setDetector(this, new GestureDetector(this, new ZoomGestureListener()));

        adapter = new PictureAdapter();
        pictureExecutor = Executors.newFixedThreadPool(10);
        // Every dependency is set on the adapter before setAdapter, so the first views it builds
        // can already load images.
        adapter.executor = pictureExecutor;
        adapter.handler = new PictureHandler(adapter);
        adapter.activity = this;
        adapter.cacheManager = ImageCacheManager.getInstance(this);
        adapter.placeholderUri = "asset:///bmp_display_loading.webp";
        adapter.kaniKey = picKey;
        gallery.setAdapter(adapter);

        gallery.setOnItemLongClickListener(new PicLongClickListener());
        gallery.setOnItemSelectedListener(new PageSelectedListener(this));

        // The pictures go in after the adapter is attached, so notifyDataSetChanged tells the
        // gallery to rebuild with them.
        adapter.pictures = webPictureInfos;
        adapter.notifyDataSetChanged();
        gallery.setOnItemClickListener(new PicItemClickListener(this));
        // Selecting after the data is in place keeps the index inside the list and fires
        // PageSelectedListener for the first page.
        gallery.setSelection(initialIndex);
    }

    public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View currentView = gallery.getSelectedView();
            if (currentView instanceof DisplayImageView) {
                DisplayImageView zoomDrawView = (DisplayImageView) currentView;
                // Any scale above the minimum counts as zoomed in and resets to the minimum; at
                // the minimum, a double tap goes to the maximum.
                if (zoomDrawView.getScale() > zoomDrawView.getMiniZoom()) {
                    zoomDrawView.setZoom(zoomDrawView.getMiniZoom());
                } else {
                    zoomDrawView.setZoom(zoomDrawView.getMaxZoom());
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returning true marks single taps as handled here.
            return true;
        }
    }
}
