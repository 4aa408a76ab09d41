/*
 * Adds a public switch to LinearSnapHelper that lets the carousel stop wherever scrolling ends
 * instead of snapping a card into place.
 */
package com.talnevex.recyclerview_gallery;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardLinearSnapHelper extends LinearSnapHelper {

    // When set, no snap distance is applied
    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (snapDisabled) {
            // Zero offsets on both axes leave the RecyclerView where it is, so the target view is
            // not aligned.
            return new int[]{0, 0};
        }
        // Otherwise LinearSnapHelper's usual centering distance is used.
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
