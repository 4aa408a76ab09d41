package util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Setting up a list's adapter and layout, and redrawing a changed selection. */
object AdapterNotifier {
    /** A list in one column (orientation 1: vertical, 0: horizontal). */
    @JvmStatic
    fun attach(rv: RecyclerView, adapter: RecyclerView.Adapter<*>, context: Context, orientation: Int) {
        rv.layoutManager = LinearLayoutManager(context, if (orientation == 0) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
        rv.adapter = adapter
    }

    @JvmStatic
    fun bind(rv: RecyclerView, adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
        rv.layoutManager = layoutManager
        rv.adapter = adapter
    }

    @JvmStatic
    fun notifySelectionChanged(adapter: RecyclerView.Adapter<*>, oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) adapter.notifyItemChanged(oldPosition)
        adapter.notifyItemChanged(newPosition)
    }
}
