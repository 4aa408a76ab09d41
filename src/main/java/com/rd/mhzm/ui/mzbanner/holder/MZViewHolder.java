/*
 * Builds one page View from a Context, then binds the item of type T at a position to it.
 */
package com.rd.mhzm.ui.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /**
     * 生成页面View
     */
    View createView(Context context);

    /**
     * 绑定数据
     */
    void onBind(Context context, int position, T data);
}
