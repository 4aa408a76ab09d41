/*
 * Declares a horizontal adapter's center-position query and a protected ViewHolder subclass that
 * is built without an item view.
 */
package com.rd.mhzm.adapter;

import android.support.v7.widget.RecyclerView;

public class AutoCenterHorizontalAdapter {

    public int getCenterPosition() {
        throw null;
    }


    public static class HViewHolder extends RecyclerView.ViewHolder{

        protected HViewHolder() {
            super(null);
        }
    }
}
