/*
 * Shows the faces found in a source. Each is a FaceItem with an original path and an optional
 * replaced path. An item with no replacement shows its original image, plus the shade when
 * selected. A replaced item shows the replacement with a delete button instead. A click listener
 * is made for each holder, kept as the shader view's tag, and given its position on every bind,
 * payload binds included. Pressing delete clears the replacement, selects that item and posts 1 to
 * the view model's face count.
 */
package com.daltetra.uisdk.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.uisdk.viewmodel.MultiFaceFragmentViewModel;
import com.bumptech.glide.RequestManager;
import com.dalrivio.common.adapter.BaseRVAdapter;

import loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import model.FaceItem;

import res.Id;
import res.Layout;

public class MultiFaceAdapter extends BaseRVAdapter<MultiFaceAdapter.MultiFaceViewHolder> {

    /**
     * setData stores the caller's list object itself, so later edits to that list show on the next
     * bind.
     */
    public List<FaceItem> items = new ArrayList<>();
    public final RequestManager imageLoader;
    public final MultiFaceFragmentViewModel viewModel;

    public MultiFaceAdapter(MultiFaceFragmentViewModel viewModel, RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The selection index is stored as given, without a bounds check.
     */
    public void setData(List<FaceItem> list, int selectedPosition) {
        items = list;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public FaceItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    // 清除已替换的人脸并选中该项
    public final void onItemClick(int position, FaceItem faceItem, View v) {
        // A full refresh rebinds both the previously selected row and this one.
        selectedPosition = position;
        faceItem.setReplacedPath(null);
        notifyDataSetChanged();
        // postValue delivers the count to observers later on the main thread.
        viewModel.getFaceCount().postValue(1);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiFaceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull MultiFaceViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload, as sent by the click listener, redraws the row through bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindItem(holder, position);
        }
    }

    @NonNull
    @Override
    public MultiFaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layout.ai_item_multi_face, parent, false);
        MultiFaceViewHolder holder = new MultiFaceViewHolder(view);
        // Clicks are taken on the whole item view, and the listener is stored as the shader view's
        // tag for bindItem.
        ImageView shaderView = holder.shaderView;
        MultiFaceAdapter.MultiFaceClickListener clickListener = new MultiFaceClickListener();
        holder.itemView.setOnClickListener(clickListener);
        shaderView.setTag(clickListener);
        return holder;
    }

    public class MultiFaceClickListener extends BaseRVAdapter<MultiFaceViewHolder>.ItemHolder {
        @Override
        public void onViewClick(View v) {
            // old is -1 when nothing was selected, so only the new item is refreshed.
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position, position + "");
            if (old >= 0) {
                notifyItemChanged(old, position + "");
            }
            if (listener != null) {
                listener.onItemClick(position, getItem(position));
            }
        }
    }

    public final void bindItem(MultiFaceViewHolder holder, int position) {
        FaceItem faceItem = items.get(position);
        // The position is updated on every bind, payload binds included, so clicks always report
        // the current position.
        MultiFaceClickListener clickListener = (MultiFaceClickListener) holder.shaderView.getTag();
        clickListener.setPosition(position);
        // A null or empty replaced path counts as no replacement.
        if (TextUtils.isEmpty(faceItem.getReplacedPath())) {

            holder.deleteView.setVisibility(View.GONE);
            holder.shaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

            ImageLoader.display(imageLoader, holder.coverView, faceItem.getOriginalPath());
        } else {

            holder.deleteView.setVisibility(View.VISIBLE);
            holder.shaderView.setVisibility(View.GONE);

            ImageLoader.display(imageLoader, holder.coverView, faceItem.getReplacedPath());
        }
        // Bound in both branches, but the delete view is visible only when a replacement exists.
        holder.deleteView.setOnClickListener(v -> onItemClick(position, faceItem, v));
    }

    public static class MultiFaceViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final ImageView shaderView;
        public final ImageView deleteView;

        public MultiFaceViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(Id.ivCover);
            shaderView = itemView.findViewById(Id.ivShader);
            deleteView = itemView.findViewById(Id.ivDel);
        }
    }
}
