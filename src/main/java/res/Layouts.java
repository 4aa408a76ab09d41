package res;

/** Layouts of the AI module's home, draft list and preview. */
public final class Layouts {
    public static final int fragment_task = R.layout.fragment_task;
    public static final int item_draft = R.layout.item_draft;
    public static final int item_preview_task_layout = R.layout.item_preview_task_layout;
    public static final int main_ai_layout = R.layout.main_ai_layout;
    public static final int preview_task_layout = R.layout.preview_task_layout;

    private Layouts() {
    }
}
