/*
 * Adapts RecyclerView's ItemTouchHelper to an ItemTouchCallback. The helper asks this class which
 * directions are allowed and whether long-press drag and swipe are on. Each move, swipe, selection
 * change and release is passed on, with items identified by adapter position. Directions follow
 * the orientation of the list's layout manager.
 */
package com.dalrivio.common.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ItemTouchCallback

/** ItemTouchHelper callback handing drag (reorder) and swipe (remove) to an ItemTouchCallback. */
class RecyclerItemTouchHelper(private val vertical: Boolean, private val callback: ItemTouchCallback) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A layout manager that is not a LinearLayoutManager (a GridLayoutManager is one, as a
        // subclass) makes the safe cast return null, so that list is treated as vertical.
        val horizontal = (recyclerView.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        // Drag runs along the list and swipe across it; in a horizontal list an item is swiped up
        // or down.
        val drag = if (horizontal) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipe = if (horizontal) ItemTouchHelper.UP or ItemTouchHelper.DOWN else ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, swipe)
    }

    /**
     * bindingAdapterPosition may be NO_POSITION (-1) while the adapter is updating; it is passed
     * on unchecked, and the returned value tells the helper whether the move took place.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        callback.onMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        callback.onSwiped(viewHolder.bindingAdapterPosition)
    }

    override fun isLongPressDragEnabled(): Boolean = callback.isLongPressDragEnabled()

    override fun isItemViewSwipeEnabled(): Boolean = callback.isItemViewSwipeEnabled()

    /**
     * super runs first; viewHolder is null when the gesture ends with ACTION_STATE_IDLE.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        callback.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * super resets the item view's translation and elevation before the callback hears that the
     * interaction with this item is over.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        callback.clearView(viewHolder)
    }
}
