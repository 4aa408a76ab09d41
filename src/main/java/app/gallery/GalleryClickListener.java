/*
 * Click handler for one gallery item. When the adapter has a gplayConfig, a click scrolls the
 * PlayerActivity's thumbnail list to this position. It then moves the checked state from the
 * adapter's lastHolder to this holder and records this holder there.
 */
package app.gallery;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter;
import com.synerel.gplay.ForwardingHandler;

public final class GalleryClickListener implements View.OnClickListener {
    public final RecyclerViewAutoCenterAdapter adapter;
    public final RecyclerViewAutoCenterAdapter.HViewHolder holder;
    public final int position;

    public GalleryClickListener(RecyclerViewAutoCenterAdapter adapter, RecyclerViewAutoCenterAdapter.HViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RecyclerViewAutoCenterAdapter adapter = this.adapter;
        ForwardingHandler gplayConfig = adapter.gplayConfig;
        if(gplayConfig!=null){
            // target must be a PlayerActivity, or the cast throws ClassCastException.
            PlayerActivity act = (PlayerActivity) gplayConfig.target;
            act.thumbnailRecycler.smoothScrollToPosition(this.position);
        }

        // lastHolder is null before the first click.
        if (adapter.lastHolder != null) {
            adapter.lastHolder.imageView.setChecked(false);
        }
        this.holder.imageView.setChecked(true);
        this.adapter.lastHolder = this.holder;
    }
}
