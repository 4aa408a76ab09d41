/*
 * Builds a three-column grid of picture thumbnails from a JSON string passed in the "json_string"
 * extra. Each JSON item becomes a KanBaseInfo whose URLs are baseurl plus the item's relative
 * path, and each of those is then mirrored into a WebPictureInfo for the adapter. Every time the
 * screen opens, the disk cache is wiped, and the memory cache is cleared only when that wipe fully
 * succeeds. The adapter's pool of 10 threads is shut down on back press and on destroy.
 */
package com.rd.mhzm;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.adapter.ImageCoverAdapter;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.model.WebPictureInfo;
import com.rd.mhzm.ui.GridSpacingItemDecoration;
import com.rd.mhzm.utils.ImageCacheManager;
import com.dalvenor.gemplayer.R;

import app.callback.PositiveButtonListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PicListActivity extends BaseActivity {

    public static final int defaultFlag = 0;
    /**
     * Raw list of KanBaseInfo; the adapter code casts each item back to that type.
     */
    public final ArrayList kanInfos = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView titleExtra;
    public TextView titleName;
    public ImageCoverAdapter coverAdapter;

    @Override
    public final void onBackPressed() {
        if (coverAdapter != null) coverAdapter.executor.shutdownNow();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (coverAdapter != null && coverAdapter.executor != null) coverAdapter.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_base);
        titleExtra = (TextView) findViewById(R.id.tvTitleExtra);
        titleName = (TextView) findViewById(R.id.tvTitleName);

        findViewById(R.id.ivTitleBack).setOnClickListener(new PositiveButtonListener(this, 0));

        // The local name refers to the same list as the kanInfos field, so items added below are
        // also visible through that field.
        final ArrayList infos = kanInfos;

        titleName.setText(R.string.select_media_title_photo);
        titleName.setTextColor(getResources().getColor(com.synerel.R.color.white));
        titleExtra.setText(R.string.save);
        titleExtra.setVisibility(View.INVISIBLE);
        String type = "";
        String jsonString = getIntent().getStringExtra("json_string");
        try {
            JSONObject jsonObject = new JSONObjectEx(jsonString);
            // getString throws if "type" is missing, and the catch below then leaves the grid
            // empty.
            type = jsonObject.getString("type");
            String kanikey = "";
            if (jsonObject.has("kanikey")) {
                kanikey = jsonObject.getString("kanikey");
            }
            // Only these three types fill the list; any other type gives an empty grid with the
            // default title.
            if (type.equals("slide") || type.equals("piclist") || type.equals("comic")) {
                String title = jsonObject.getString("title");
                titleName.setText(title);
                String baseurl = jsonObject.getString("baseurl");
                // The loop count comes from item_count, not from the array length. If item_count
                // is larger, getJSONObject throws, and the items added so far stay in the list.
                int number = Integer.parseInt(jsonObject.getString("item_count"));

                JSONArray jsonItme = jsonObject.getJSONArray("item");

                for (int i = 0; i < number; i++) {
                    String cover = "";
                    if (jsonItme.getJSONObject(i).has("review")) {
                        // The cover is set only when a "review" key exists; otherwise it stays "".
                        // For example, baseurl "base/" and review "a.jpg" give "base/a.jpg".
                        cover = baseurl + jsonItme.getJSONObject(i).getString("review");
                    }
                    String imageUrl = baseurl + jsonItme.getJSONObject(i).getString("url");
                    String title2 = "";
                    if (jsonItme.getJSONObject(i).has("text")) {
                        title2 = jsonItme.getJSONObject(i).getString("text");
                    }
                    KanBaseInfo baseInfo = new KanBaseInfo();
                    baseInfo.setAllInfo(kanikey);
                    baseInfo.setCloudPath(imageUrl);
                    baseInfo.setTitle(title2);
                    baseInfo.setCoverPath(cover);
                    infos.add(baseInfo);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        coverAdapter = new ImageCoverAdapter();
        coverAdapter.webPictures = new ArrayList<>();
        coverAdapter.items = new ArrayList<>();
        coverAdapter.screenWidth = 0;
        coverAdapter.executor = Executors.newFixedThreadPool(10);
        coverAdapter.activity = this;
        coverAdapter.imageCache = ImageCacheManager.getInstance(this);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Clear the disk cache; the memory cache is emptied only if every file was deleted
        File[] cacheFiles = coverAdapter.imageCache.appContext.getCacheDir().listFiles();
        boolean success = true;
        // File.delete fails on a folder that still has files in it, so any such folder under the
        // cache dir leaves success false.
        for (File file : cacheFiles) {
            if (!file.delete()) {
                success = false;
            }
        }
        if (success) {
            LruCache memoryCache = coverAdapter.imageCache.memoryCache;
            memoryCache.evictAll();
            memoryCache.size();
        }

        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        // getRealSize measures the whole display, system bars included.
        display.getRealSize(realSize);
        coverAdapter.screenWidth = realSize.x;
        coverAdapter.reader = new KaniRead();

        // Stable IDs let the grid keep item views steady across data changes.
        coverAdapter.setHasStableIds(true);
        coverAdapter.category = type;
        coverAdapter.items = infos;
        // Walks the list after it has been filled, so webPictures lines up one to one with items
        // by index.
        for (int i = 0; i < coverAdapter.items.size(); i++) {
            WebPictureInfo info = new WebPictureInfo();
            info.setPath(((KanBaseInfo) coverAdapter.items.get(i)).getCloudPath());
            info.setThumb(((KanBaseInfo) coverAdapter.items.get(i)).getCoverPath());
            info.setTitle(((KanBaseInfo) coverAdapter.items.get(i)).getTitle());
            coverAdapter.webPictures.add(info);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);//アイテムのサイズを変更しない
        recyclerView.setAdapter(this.coverAdapter);//アダプタの指定
        RecyclerView recyclerView = this.recyclerView;
        // The spacing decoration gets the same column count as the layout manager, so the gaps
        // match the three columns.
        int spanCount = layoutManager.getSpanCount();
        int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_1_5);//ドット幅
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration();//余白
        itemDecoration.spanCount = spanCount;
        itemDecoration.spacing = spacing;
        recyclerView.addItemDecoration(itemDecoration);
    }
}
