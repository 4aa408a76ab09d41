package base;

/** A list item chosen: its position and item. */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
