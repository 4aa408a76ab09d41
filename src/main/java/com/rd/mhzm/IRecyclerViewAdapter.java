/*
 * Single callback that reports the clicked list position.
 */
package com.rd.mhzm;

/**
 * RecyclerView适配器
 */

public interface IRecyclerViewAdapter
{
    void onItemClickListener(int position);
}
