/*
 * Tests the album picker against FakeMediaStore, a content provider registered under the media
 * store authority that returns one image row per path in the static images list. Before each test,
 * setUp writes three small files to a temporary folder, registers the provider, grants media read
 * permissions and installs a default AlbumConfig. openAlbum starts AlbumActivity through
 * AlbumContracts, grid waits until the first pager page's list holds every row, and tap clicks a
 * cell and drains the main looper. The tests then press Next and decode the result with the same
 * contract.
 */
package com.lannovo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.daltetra.api.bean.MediaMaterialConfig;
import com.lannovo.album.api.AlbumConfig;
import com.lannovo.album.api.AlbumConfigProvider;
import com.lannovo.album.api.AlbumContracts;
import com.lannovo.album.uisdk.ui.activity.AlbumActivity;
import com.lannovo.album.uisdk.ui.adapter.AlbumPagerAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import callbacks.CallbackRegistry;
import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class AlbumActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The list is static because Robolectric creates the provider instance, not the test. The
     * provider reads it on every query, so setUp clears and refills it for each test.
     */
    static final List<String> images = new ArrayList<>();

    /** The device's media store, as the test's own setup: the image rows of its files. */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Columns are filled by name in the order the caller's projection asks for them, and any
         * column not handled is null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Queries on URIs without "/images/" get an empty cursor with the requested columns,
            // so only the image query yields rows.
            if (!uri.toString().contains("/images/")) return c;
            for (int i = 0; i < images.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    switch (projection[k]) {
                        case MediaStore.MediaColumns.DATA: row[k] = images.get(i); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[k] = "image/jpeg"; break;
                        // Every row gets the same bucket id and name, so all three files fall in
                        // one folder.
                        case MediaStore.MediaColumns.BUCKET_ID: row[k] = "7"; break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[k] = "Camera"; break;
                        // Gives a.jpg 100, b.jpg 99 and c.jpg 98, so newest-first by date matches
                        // insertion order, and grid positions 0, 1, 2 are a, b, c.
                        case MediaStore.MediaColumns.DATE_MODIFIED: row[k] = 100 - i; break;
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        images.clear();
        for (String n : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            File f = tmp.newFile(n);
            // Each file gets three arbitrary bytes, so it exists and is non-empty.
            java.nio.file.Files.write(f.toPath(), new byte[] {1, 2, 3});
            images.add(f.getAbsolutePath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Creating the provider with the MediaStore authority is what routes the app's media
        // queries to FakeMediaStore.
        Robolectric.buildContentProvider(FakeMediaStore.class).create(info);
        Application app = RuntimeEnvironment.getApplication();
        // Both media permissions are granted before any activity starts, so the album finds them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        AlbumConfigProvider.setConfig(new AlbumConfig.Builder().build());
    }

    private AlbumActivity openAlbum() {
        // The contract is given null as its input.
        Intent intent = new AlbumContracts().createIntent(RuntimeEnvironment.getApplication(), null);
        return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    }

    /** The "all media" page's grid, once the store's rows have arrived. */
    private RecyclerView grid(AlbumActivity activity) throws InterruptedException {
        // Page 0 of the gallery fragment's pager is the page read here.
        ViewPager pager = activity.getGalleryFragment().mBinding.viewPager;
        View page = ((AlbumPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView rv = page.findViewById(R.id.rvAlbum);
        // Polls up to 200 times at 10 ms until an adapter exists with at least images.size()
        // items. On timeout it falls through, and the count assertions fail.
        for (int i = 0; i < 200 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() < images.size()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exact 1080x1920 specs make the grid bind holders for the cells that tap clicks.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsStoreMediaAndReturnsTwoPickedPaths() throws Exception {
        AlbumActivity activity = openAlbum();
        RecyclerView rv = grid(activity);
        // One cell per row the provider returned.
        assertEquals(3, rv.getAdapter().getItemCount());

        tap(rv, 0);
        tap(rv, 2);
        activity.findViewById(R.id.btnNext).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> paths = new AlbumContracts().parseResult(Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // Picking positions 0 and 2 returns a.jpg then c.jpg.
        assertEquals(Arrays.asList(images.get(0), images.get(2)), paths);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countLimitRefusesOneMore() throws Exception {
        // the module asks its host to set up the album for two items
        CallbackRegistry.getInstance().getCallback().onAlbumConfig(new MediaMaterialConfig(2, -1, false, false, false, true, true));
        AlbumActivity activity = openAlbum();
        RecyclerView rv = grid(activity);

        tap(rv, 0);
        tap(rv, 1);
        // The third tap is over the limit of two: it raises the toast and adds nothing.
        tap(rv, 2);

        assertEquals("At most 2 files can be selected", ShadowToast.getTextOfLatestToast());
        RecyclerView picked = activity.findViewById(R.id.rvCheckedMedia);
        // The strip of picked media keeps only the first two taps, and Next returns those two
        // paths.
        assertEquals(2, picked.getAdapter().getItemCount());
        activity.findViewById(R.id.btnNext).performClick();
        ArrayList<String> paths = new AlbumContracts().parseResult(Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(Arrays.asList(images.get(0), images.get(1)), paths);
    }
}
