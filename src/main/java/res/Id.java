package res;

/** View ids of the face-library items and the image preview screen (ai_item_*, ai_preview_image). */
public final class Id {
    public static final int btnClose = R.id.btnClose;
    public static final int ivCover = R.id.ivCover;
    public static final int ivDel = R.id.ivDel;
    public static final int ivShader = R.id.ivShader;
    public static final int next = R.id.next;
    public static final int replace = R.id.replace;
    public static final int virtualImageView = R.id.virtualImageView;

    private Id() {
    }
}
