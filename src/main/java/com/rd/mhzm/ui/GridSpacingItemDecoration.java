/*
 * Gives each grid item left and right insets that split spacing across spanCount columns, and a
 * top inset of spacing for every item after the first row.
 */
package com.rd.mhzm.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {	// 网格间距

	public int spanCount;
	public int spacing;

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int postion = parent.getChildAdapterPosition(view);
		// item position
		int column = postion % spanCount; // item column

		outRect.left = column * spacing / spanCount;
		outRect.right = spacing - (column + 1) * spacing / spanCount;
		if (postion >= spanCount) {
			outRect.top = spacing; // item top
		}
	}

}
