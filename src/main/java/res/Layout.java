package res;

/** Layouts of the face-library items and the image preview screen. */
public final class Layout {
    public static final int ai_item_library_face = R.layout.ai_item_library_face;
    public static final int ai_item_multi_face = R.layout.ai_item_multi_face;
    public static final int ai_preview_image = R.layout.ai_preview_image;

    private Layout() {
    }
}
