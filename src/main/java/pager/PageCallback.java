package pager;

/** Told by LinearManager which page of the vertical pager is shown, released or scrolled from. */
public interface PageCallback {
    void onPageSelected(int position, boolean isBottom);

    default void onPageReleased(boolean isNext, int position) {
    }

    default void onScrollStart(boolean isNext, int position) {
    }
}
