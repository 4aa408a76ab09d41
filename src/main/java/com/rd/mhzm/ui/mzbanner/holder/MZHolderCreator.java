package com.rd.mhzm.ui.mzbanner.holder;

/**
 * 创建者.  支持泛型。
 *
 * @param <VH> ViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    /**
     * Returns a holder of type VH, which must implement MZViewHolder.
     */
    VH createViewHolder();
}
