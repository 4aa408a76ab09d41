package callback

import androidx.recyclerview.widget.RecyclerView

/** What a RecyclerItemTouchHelper asks its list: swipe to remove, drag to reorder. */
interface ItemTouchCallback {
    fun onSwiped(position: Int): Boolean
    fun isLongPressDragEnabled(): Boolean
    fun clearView(viewHolder: RecyclerView.ViewHolder?)
    fun isItemViewSwipeEnabled(): Boolean
    fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int)
    fun onMove(fromPosition: Int, toPosition: Int): Boolean
}
