package res;

/** Layouts of the face-swap screen and its task panel. */
public final class LayoutIds {
    public static final int ai_fragment_task_create = R.layout.ai_fragment_task_create;
    public static final int ai_item_template_datail = R.layout.ai_item_template_datail;

    private LayoutIds() {
    }
}
