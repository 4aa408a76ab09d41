/*
 * Lists stored face image paths, with one item marked as selected. While the view model reports
 * processing, each item shows a delete button instead of the selection shade. A FaceClickListener
 * is made for each holder, kept as the item view's tag, and given the bound position on full
 * binds. Clicks move selectedPosition and rebind the old and new items with a payload. Deletes go
 * out through OnDeleteListener. removeItem drops the path from the list and from FaceStorage, then
 * posts 2 to the view model's face count.
 */
package com.daltetra.uisdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.daltetra.uisdk.viewmodel.MultiFaceFragmentViewModel;
import com.bumptech.glide.RequestManager;
import com.dalrivio.common.adapter.BaseRVAdapter;

import util.FaceStorage;

import loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import res.Id;
import res.Layout;

public class FaceLibraryAdapter extends BaseRVAdapter<FaceLibraryAdapter.FaceViewHolder> {

    /**
     * Filled by copying the elements in setData, so later changes to the caller's list do not
     * appear here.
     */
    public final List<String> items = new ArrayList<>();
    public final RequestManager imageLoader;
    public final MultiFaceFragmentViewModel viewModel;

    public OnDeleteListener deleteListener;

    public FaceLibraryAdapter(MultiFaceFragmentViewModel viewModel, RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty list clears the adapter. The selection index is stored without a bounds
     * check.
     */
    public void setData(List<String> list, int selectedPosition) {
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for out-of-range positions such as -1.
     */
    public String getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Receives the position captured when the item was last bound.
     */
    public final void onDeleteClick(int position, View v) {
        deleteListener.onDelete(position);
    }

    /**
     * The click listener's position is refreshed only here, on full binds; payload binds keep the
     * value set earlier.
     */
    @Override
    public void onBindViewHolder(FaceViewHolder holder, int position) {
        ((FaceClickListener) holder.itemView.getTag()).setPosition(position);
        bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload, such as the one sent by the click listener, redraws only the item
        // contents through bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            bindItem(holder, position);
        }
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Layout.ai_item_library_face, parent, false);
        FaceViewHolder holder = new FaceViewHolder(view);
        FaceClickListener clickListener = new FaceClickListener();
        // The tag is how onBindViewHolder finds this listener again to update its position.
        holder.itemView.setTag(clickListener);
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    /**
     * With 6 items and selection 3: removing 1 gives 2, removing 3 gives -1, and removing 5 leaves
     * 3. The position must be in range, or List.remove throws.
     */
    public void removeItem(Context context, int position) {
        String path = items.remove(position);
        // The selection is cleared when its own item is removed, shifted down when an earlier item
        // is removed, and reset to -1 when it falls past the end.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else if (position < selectedPosition) {
            selectedPosition--;
        }
        if (selectedPosition >= items.size()) {
            selectedPosition = -1;
        }
        FaceStorage.remove(context, path);
        notifyDataSetChanged();
        // postValue delivers the count to observers later on the main thread and may be called
        // from any thread.
        viewModel.getFaceCount().postValue(2);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public final void bindItem(FaceViewHolder holder, int position) {
        String path = items.get(position);
        ImageLoader.display(imageLoader, holder.coverView, path);

        LiveData<Boolean> processing = viewModel.getProcessing();
        boolean isProcessing = false;
        // A missing LiveData, or one with no value yet, counts as not processing.
        if (processing != null && processing.getValue() != null) {
            isProcessing = processing.getValue();
        }
        holder.deleteView.setVisibility(isProcessing ? View.VISIBLE : View.GONE);
        // The lambda captures the position at bind time; the next bind replaces it.
        holder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));

        // While processing, the selection shade is hidden so only the delete button shows.
        if (isProcessing) {
            holder.shaderView.setVisibility(View.GONE);
        } else {
            holder.shaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }
    }

    public class FaceClickListener extends BaseRVAdapter<FaceViewHolder>.ItemHolder {
        @Override
        public void onViewClick(View view) {
            // Both items get a payload, so they redraw through bindItem; the payload string itself
            // is not read.
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(position, position + "");
            // old is -1 when nothing was selected, so only the new item is refreshed.
            if (old >= 0) {
                notifyItemChanged(old, position + "");
            }
            if (listener != null) {
                listener.onItemClick(position, getItem(position));
            }
        }
    }

    public static class FaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public ImageView shaderView;
        public ImageView deleteView;

        public FaceViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(Id.ivCover);
            shaderView = itemView.findViewById(Id.ivShader);
            deleteView = itemView.findViewById(Id.ivDel);
        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
