package res;

/** The styleable of ui/CircleProgressBar (res/values/h12c.xml). */
public final class CircleProgressStyleable {
    public static final int[] ExtCircleProgressBar = R.styleable.ExtCircleProgressBar;
}
