package res;

/**
 * String resources of the billing messages, by the names the billing code uses.
 */
public final class WebViewStrings {

    /** Google Play is too old for in-app billing. */
    public static final int gl_too_low = com.dalvenor.gemplayer.R.string.gl_too_low;

    /** Google Play is missing or disabled: the user should set it up. */
    public static final int goto_setting_google = com.dalvenor.gemplayer.R.string.goto_setting_google;

    private WebViewStrings() {
    }
}
