/*
 * Holds one shared current player in a singleton. setCurrent calls r1 on a different previous
 * player before switching, and pause, start and isPlaying read or flip its m between 2 and 5.
 */
package player;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** The one player that plays at a time (pause, resume, stop, its list position). */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private GSYBaseVideoPlayer current;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrent(GSYBaseVideoPlayer player) {
        // Passing the already current player skips r1.
        if (current != null && current != player) current.r1();
        current = player;
    }

    public void pause() {
        if (current != null && current.m == 2) current.m = 5;
    }

    public void start() {
        if (current != null && current.m == 5) current.m = 2;
    }

    public boolean isPlaying() {
        return current != null && current.m == 2;
    }

    public void stopPlayback() {
        if (current != null) current.r1();
    }

    public int playingPosition() {
        // -1 means there is no current player.
        return current == null ? -1 : current.playPosition;
    }

    public static void releaseAll() {
        INSTANCE.stopPlayback();
        // Clearing after r1 means a later setCurrent won't call r1 on the released player again.
        INSTANCE.current = null;
    }
}
