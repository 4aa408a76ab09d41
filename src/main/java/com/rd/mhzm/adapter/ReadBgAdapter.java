/*
 * Shows reading-background choices in a BaseQuickAdapter list. convert maps each item's colour
 * resource id to a theme drawable on read_bg_view and shows the check mark when the item is
 * selected. Only the six listed colours change the background; any other value leaves whatever
 * background the recycled view last had.
 */
package com.rd.mhzm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rd.mhzm.model.ReadBgBean;
import com.dalvenor.gemplayer.R;

import java.util.List;

public class ReadBgAdapter extends BaseQuickAdapter<ReadBgBean, BaseViewHolder> {

    public ReadBgAdapter() {
        super(0, null);
        // this constructor is not usable
        throw null;
    }

    /**
     * Passes the item layout id and the data list straight to BaseQuickAdapter.
     */
    public ReadBgAdapter(int i, List list) {
        super(i, list);
    }

    @Override
    public void convert(BaseViewHolder holder, ReadBgBean item) {
        if (item.getBgColor() == R.color.color_fbe7c9) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_yellow);
        } else if (item.getBgColor() == R.color.color_5cc1fd) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_blue);
        } else if (item.getBgColor() == R.color.color_ffffff) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_white);
        } else if (item.getBgColor() == R.color.color_d9d9d9) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_gray);
        } else if (item.getBgColor() == R.color.color_e7d5b9) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_gold);
        } else if (item.getBgColor() == R.color.color_001c27) {
            holder.setBackgroundResource(R.id.read_bg_view, R.drawable.theme_night);
        }
        holder.setVisible(R.id.read_bg_iv_checked, item.isSelect());
    }
}
