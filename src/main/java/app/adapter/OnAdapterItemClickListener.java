/*
 * Callback that receives the BaseQuickAdapter and the position of the clicked item.
 */
package app.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnAdapterItemClickListener {
    void onItemClick(@NonNull BaseQuickAdapter adapter, int position);

}
