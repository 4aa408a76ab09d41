package res;

/** View ids of the face-swap screen (ai_item_template_datail) and its task panel (ai_fragment_task_create). */
public final class ViewIds {
    public static final int btnBackstage = R.id.btnBackstage;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnClose = R.id.btnClose;
    public static final int btn_next = R.id.btn_next;
    public static final int home = R.id.home;
    public static final int ivLogo = R.id.ivLogo;
    public static final int ivThumb = R.id.ivThumb;
    public static final int longLayout = R.id.longLayout;
    public static final int multiFaceParent = R.id.multiFaceParent;
    public static final int parent = R.id.parent;
    public static final int player = R.id.player;
    public static final int progressBar = R.id.progressBar;
    public static final int shortLayout = R.id.shortLayout;
    public static final int taskParent = R.id.taskParent;
    public static final int tvTips = R.id.tvTips;
    public static final int tvTitle = R.id.tvTitle;

    private ViewIds() {
    }
}
