package res;

/** Drawables of the AI module's draft list and preview. */
public final class Drawables {
    public static final int ic_preview_success = R.drawable.ic_preview_success;
    public static final int pecom_ic_default = R.drawable.pecom_ic_default;

    private Drawables() {
    }
}
