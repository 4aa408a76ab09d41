package res;

/** View ids of the AI module's layouts (main_ai_layout, fragment_task, item_draft, preview screens). */
public final class Ids {
    public static final int btnAdd = R.id.btnAdd;
    public static final int btnAlbum = R.id.btnAlbum;
    public static final int btnHome = R.id.btnHome;
    public static final int btnLeft = R.id.btnLeft;
    public static final int btnShare = R.id.btnShare;
    public static final int btnStartCreating = R.id.btnStartCreating;
    public static final int contentMenu = R.id.contentMenu;
    public static final int dy = R.id.dy;
    public static final int ivIcon = R.id.ivIcon;
    public static final int ivTaskNew = R.id.ivTaskNew;
    public static final int ivThumb = R.id.ivThumb;
    public static final int layoutMenu = R.id.layoutMenu;
    public static final int player = R.id.player;
    public static final int qq = R.id.qq;
    public static final int rlMenu = R.id.rlMenu;
    public static final int rvData = R.id.rvData;
    public static final int rvDraft = R.id.rvDraft;
    public static final int swipeRl = R.id.swipeRl;
    public static final int tabMenu = R.id.tabMenu;
    public static final int tvName = R.id.tvName;
    public static final int tvStatus = R.id.tvStatus;
    public static final int tvTime = R.id.tvTime;
    public static final int tvType = R.id.tvType;
    public static final int viewPager = R.id.viewPager;
    public static final int wechat = R.id.wechat;

    private Ids() {
    }
}
