/*
 * Shows a list of TaskDraft entries in a RecyclerView and picks each row's look from its preview
 * code. Codes 2 and 3 get a player view with the action menu. Code 1 gets a still image loaded
 * from the preview path with the menu. Any other code gets a fixed success drawable with the menu
 * hidden. Every button click passes the row position and the clicked view's id to one
 * ItemActionListener, which setListener2 must provide beforehand. notifyStateChanged posts a
 * "state" payload, so the partial bind only rewinds player rows while the shared PlayerManager
 * reports nothing playing, instead of rebinding the whole row.
 */
package com.daltetra.demo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.uisdk.bean.TaskDraft;
import com.daltetra.uisdk.widget.GSYPlayerView;
import com.bumptech.glide.RequestManager;
import com.dalrivio.common.adapter.BaseRVAdapter;

import loader.ImageLoader;

import player.PlayerManager;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.util.List;

/**
 * 预览适配器，展示多媒体数据列表信息
 */
public class PreviewAdapter extends BaseRVAdapter<PreviewAdapter.ItemHolder> {
    /**
     * Passed to each player as its play tag.
     */
    private static final String TAG = "PreviewAdapter";

    /**
     * 外部上下文
     */
    public final Context context;
    /**
     * 读取多媒体的适配器类
     */
    public final RequestManager requestManager;
    /**
     * 预览数据列表
     */
    public final List<TaskDraft> draftList;
    /**
     * Receives every button click; it is null until setListener2 is called.
     */
    public ItemActionListener listener2;

    /**
     * The list is held by reference, so later changes to the caller's list become visible here
     * once a notify call is made.
     */
    public PreviewAdapter(Context context, RequestManager requestManager, List<TaskDraft> draftData) {
        this.context = context;
        this.draftList = draftData;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemCount() {
        return draftList.size();
    }

    /**
     * 获得预览信息
     *
     * @param position 下标
     * @return 预览信息
     */
    public TaskDraft getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() minus 1.
        return draftList.get(position);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated unattached because RecyclerView attaches row views itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_preview_task_layout, parent, false);
        return new ItemHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        TaskDraft data = draftList.get(position);
        int previewCode = data.getPreviewCode();
        // The album button's inflated text is restored first, because a recycled holder may still
        // carry the save2local text set for code 2 below.
        holder.btnAlbum.setText(holder.albumText);
        // codes 2 and 3 are shown in the player, 1 as an image from the preview path
        if (previewCode == 2 || previewCode == 3) {
            holder.layoutMenu.setVisibility(View.VISIBLE);
            holder.player.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.player.loadCover(data.getCover());
            holder.player.setUp(data.getPreviewPath(),
                    true, null, null, data.getShowName());
            holder.player.setPlayTag(TAG);
            holder.player.setPlayPosition(position);
            holder.player.resetPlayerState();
            // Code 2 shows the controls, plays once and relabels the album button with save2local;
            // code 3 hides the controls and loops.
            if (previewCode == 2) {
                holder.player.showControlLayout(true);
                holder.player.setLooping(false);
                holder.btnAlbum.setText(context.getString(Strings.save2local));
            } else {
                holder.player.showControlLayout(false);
                holder.player.setLooping(true);
            }
            // The player is rewound only while PlayerManager reports no playback, so a playing
            // player is left as it is during a rebind.
            if (!PlayerManager.getInstance().isPlaying()) {
                holder.player.resetToStart();
            }
        } else if (previewCode != 1) {
            holder.player.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.layoutMenu.setVisibility(View.GONE);
            ImageLoader.loadResource(requestManager, holder.thumbnail, Drawables.ic_preview_success, 1);
        } else {
            holder.player.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.layoutMenu.setVisibility(View.VISIBLE);
            ImageLoader.loadPath(requestManager, holder.thumbnail, data.getPreviewPath(), 1);
        }
        // Each lambda captures the position at bind time, and each handler passes the clicked
        // view's id, so one listener can tell the seven buttons apart.
        holder.btnLeft.setOnClickListener(v -> onLeftClick(position, v));
        holder.btnHome.setOnClickListener(v -> onHomeClick(position, v));
        holder.btnShare.setOnClickListener(v -> onShareClick(position, v));
        holder.btnAlbum.setOnClickListener(v -> onAlbumClick(position, v));
        holder.btnDouyin.setOnClickListener(v -> onDouyinClick(position, v));
        holder.btnWechat.setOnClickListener(v -> onWechatClick(position, v));
        holder.btnQq.setOnClickListener(v -> onQqClick(position, v));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind; otherwise only the first payload, turned into
        // a String, is examined.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String str = String.valueOf(payloads.get(0));
            TaskDraft data = draftList.get(position);
            int previewCode = data.getPreviewCode();
            // Only player rows (codes 2 and 3) react to "state", and only by rewinding when
            // nothing is playing; other payloads and codes leave the row untouched.
            if ((previewCode == 2 || previewCode == 3)
                    && "state".equals(str)
                    && !PlayerManager.getInstance().isPlaying()) {
                holder.player.resetToStart();
            }
        }
    }

    public void notifyStateChanged(int position) {
        // Sends the "state" payload that the partial onBindViewHolder checks, e.g.
        // notifyStateChanged(3) runs row 3 through the payload path only.
        notifyItemChanged(position, "state");
    }

    public final void onLeftClick(int position, View view) {
        // This throws NullPointerException if setListener2 was never called; all seven click
        // handlers make the same call.
        listener2.onItemAction(position, view.getId());
    }

    public final void onHomeClick(int position, View view) {
        listener2.onItemAction(position, view.getId());
    }

    public final void onShareClick(int position, View view) {
        listener2.onItemAction(position, view.getId());
    }

    public final void onAlbumClick(int position, View v) {
        listener2.onItemAction(position, v.getId());
    }

    public final void onDouyinClick(int position, View v) {
        listener2.onItemAction(position, v.getId());
    }

    public final void onWechatClick(int position, View v) {
        listener2.onItemAction(position, v.getId());
    }

    public final void onQqClick(int position, View v) {
        listener2.onItemAction(position, v.getId());
    }

    public void setListener2(ItemActionListener resultListener) {
        listener2 = resultListener;
    }

    /**
     * resId receives the clicked view's id, e.g. the id of btnShare, which tells the listener
     * which action was chosen.
     */
    public interface ItemActionListener {
        void onItemAction(int position, int resId);
    }

    /**
     * Looks up every row view once when the holder is created, so binds reuse these references.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutMenu;
        public GSYPlayerView player;
        public ImageView thumbnail;
        public View btnLeft;
        public View btnHome;
        public View btnShare;
        public android.widget.Button btnAlbum;
        /**
         * The text the album button had when the row was inflated, kept so each full bind can undo
         * the code 2 relabel.
         */
        private final CharSequence albumText;
        public View btnDouyin;
        public View btnWechat;
        public View btnQq;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            layoutMenu = itemView.findViewById(Ids.layoutMenu);
            player = itemView.findViewById(Ids.player);
            thumbnail = itemView.findViewById(Ids.ivThumb);
            btnLeft = itemView.findViewById(Ids.btnLeft);
            btnHome = itemView.findViewById(Ids.btnHome);
            btnShare = itemView.findViewById(Ids.btnShare);
            btnAlbum = itemView.findViewById(Ids.btnAlbum);
            // The text is read straight after the lookup, before any bind can change it.
            albumText = btnAlbum.getText();
            btnDouyin = itemView.findViewById(Ids.dy);
            btnWechat = itemView.findViewById(Ids.wechat);
            btnQq = itemView.findViewById(Ids.qq);
        }
    }
}
