package androidx.core.view.inputmethod;

import android.graphics.Bitmap;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.gem.PlayerActivity;
import com.talnevex.recyclerview_gallery.GalleryLayoutManager;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter;
import java.util.ArrayList;

/**
 * Callbacks; target and kind select the job.
 * Kind 2: LocalDirectoryBrowserActivity reloads the folder it shows.
 * Kind 3: a thumbnail of PlayerActivity's strip was centred. The picture gallery gets that image
 * and its laid-out neighbours (with their list positions), selects it, and the title shows its
 * name; the thumbnail is marked checked.
 */
public final class a_2 implements SwipeRefreshLayout.OnRefreshListener, GalleryLayoutManager.OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 2:
                ((LocalDirectoryBrowserActivity) target).refresh();
                break;
            default:
                throw new IllegalStateException("a_2: no job for kind " + kind);
        }
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        switch (kind) {
            case 3:
                showPicture((PlayerActivity) target, recyclerView, item, position);
                break;
            default:
                throw new IllegalStateException("a_2: no job for kind " + kind);
        }
    }

    private static void showPicture(PlayerActivity activity, RecyclerView recyclerView, View item, int position) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View leftView = layoutManager.findViewByPosition(position - 1);
        if (leftView != null) {
            bitmaps.add(((RecyclerViewAutoCenterAdapter.HViewHolder) recyclerView.getChildViewHolder(leftView)).cachedBitmap);
            positions.add(position - 1);
        }
        RecyclerViewAutoCenterAdapter.HViewHolder holder =
                (RecyclerViewAutoCenterAdapter.HViewHolder) recyclerView.getChildViewHolder(item);
        bitmaps.add(holder.cachedBitmap);
        positions.add(position);
        View rightView = layoutManager.findViewByPosition(position + 1);
        if (rightView != null) {
            bitmaps.add(((RecyclerViewAutoCenterAdapter.HViewHolder) recyclerView.getChildViewHolder(rightView)).cachedBitmap);
            positions.add(position + 1);
        }
        activity.pictureAdapter.setData(positions, bitmaps);
        // The selected image is slot 0 without a left neighbour, else slot 1.
        activity.pictureGallery.setSelection(leftView == null ? 0 : 1);
        activity.titleNameView.setText(activity.thumbnailInfoList.get(position).getTitle());
        holder.itemView.callOnClick();
    }
}
