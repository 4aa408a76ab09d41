package resources;

public final class ViewIds {
    public static final int rl_control = res.R.id.rl_control;
    public static final int thumbImage = res.R.id.thumbImage;
}
