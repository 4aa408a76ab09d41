package player;

/**
 * Receives the player kernel's state messages (1 = playback started, 6 = playback ended, ...).
 */
public interface KanPlayerListener {
    void onMessage(int type);
}
