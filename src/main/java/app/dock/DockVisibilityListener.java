package app.dock;

/**
 * Told by the video view when its dock (top and bottom control bars) should show or hide.
 */
public interface DockVisibilityListener {
    void setDockViewVisibility(boolean visible);
}
