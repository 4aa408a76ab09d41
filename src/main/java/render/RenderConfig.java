package render;

/** The render view type of the player views (0: texture view). */
public final class RenderConfig {
    private static int renderType = 0;

    public static int getRenderType() {
        return renderType;
    }
}
