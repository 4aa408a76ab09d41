package extension

import androidx.recyclerview.widget.RecyclerView

/** Gives the list its layout manager and adapter. */
fun RecyclerView.setupAdapter(adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager) {
    layoutManager = manager
    this.adapter = adapter
}
