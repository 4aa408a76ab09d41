package player;

/** The platform player (android.media.MediaPlayer) as player implementation. */
public final class DefaultPlayerManager {
}
