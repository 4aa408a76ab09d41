/*
 * Holds the selection state, click listener and flags that subclass adapters share, and redraws
 * the whole list whenever the selected position changes.
 */
package com.dalrivio.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseHolder;
import base.ItemClickListener;

/**
 * RecyclerView适配器基类。
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public String tag = BaseRVAdapter.class.getName();
    public ItemClickListener listener;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;
    public boolean enabled = false;
    public int limit = 100;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the current value again returns early, so no redraw happens.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old and new selected rows both update.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public abstract class ItemHolder extends BaseHolder {
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
