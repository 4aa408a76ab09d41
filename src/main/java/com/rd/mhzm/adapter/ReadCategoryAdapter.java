package com.rd.mhzm.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvenor.gemplayer.R;

import java.util.List;

import reader.CategoryItem;

/**
 * Chapter list of the reader's drawer: one row per chapter, the current one in red.
 */
public class ReadCategoryAdapter extends BaseQuickAdapter<CategoryItem, BaseViewHolder> {

    /**
     * i is the item layout resource id and list the chapters, as BaseQuickAdapter takes them.
     */
    public ReadCategoryAdapter(int i, List list) {
        super(i, list);
    }

    @Override
    public void convert(BaseViewHolder holder, CategoryItem item) {
        holder.setText(R.id.tv_category_name, item.chapterName);
        holder.setTextColor(R.id.tv_category_name, ContextCompat.getColor(getContext(),
                item.isSelected ? R.color.red : R.color.main_text_middle_black));
    }
}
