package kernelstub;

/*
 * STAND-IN for the native methods of com.quarefen.kernel.KanPlayer (libraries "PlayerKernel" and
 * "RdPlayer", which cannot be had): no decoder, a plain state machine for an entry of a container
 * of the stand-in's format (see GemContainer) or a plain file. States and messages are KanPlayer's
 * own constants, reported through KanPlayer.MessageNotify. The position runs on the Android clock
 * (SystemClock.uptimeMillis, which Robolectric's looper moves) while playing, times the speed.
 * As the app's code expects of the kernel: a prepared entry starts playing at once (the players'
 * "play next" paths only prepare); at the end the player reports PLAYER_MSG_STOP and stays
 * prepared, so start plays it again (repeat); stop rewinds to 0 without a message. Watermark
 * images are kept (addImage...).
 */

import android.os.SystemClock;

import com.quarefen.kernel.KanPlayer;
import com.sydevo.kernel.KanRead;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = KanPlayer.class, isInAndroidSdk = false)
public class ShadowKanPlayer {
    /** A watermark image laid over the video. */
    public static final class Image {
        public final int x;
        public final int y;
        public final byte[] data;
        public double posX;
        public double posY;

        Image(int x, int y, byte[] data, double posX, double posY) {
            this.x = x;
            this.y = y;
            this.data = data;
            this.posX = posX;
            this.posY = posY;
        }
    }

    private static final AtomicLong NEXT_IMAGE = new AtomicLong();

    private int state = KanPlayer.STATE_IDLE;
    private int duration;
    private int width;
    private int height;
    private boolean video;
    private double speed = 1.0;
    private long basePosition;
    private long playingSince;
    private String cacheDir;
    public final Map<Long, Image> images = new LinkedHashMap<>();

    private static void notify(int message) {
        KanPlayer.MessageNotify(message, 0, 0);
    }

    @Implementation
    protected synchronized boolean kanPrepare(String file, String key, String sig) {
        reset();
        GemContainer c = KernelState.open(file, key);
        GemContainer.Entry e = c == null ? null
                : sig == null || sig.isEmpty() ? (c.files().isEmpty() ? null : c.files().get(0))
                : c.entry(sig);
        if (e == null || e.directory) {
            state = KanPlayer.STATE_ERROR;
            return false;
        }
        JsonObject media = c.media(e.name);
        prepared(GemContainer.fileType(e.name), e.data.length, media);
        return true;
    }

    @Implementation
    protected synchronized boolean prepare(String file) {
        reset();
        File f = file == null ? null : new File(file);
        if (f == null || !f.isFile()) {
            state = KanPlayer.STATE_ERROR;
            return false;
        }
        prepared(GemContainer.fileType(f.getName()), f.length(), null);
        return true;
    }

    private void reset() {
        state = KanPlayer.STATE_PREPARE;
        basePosition = 0;
        duration = width = height = 0;
    }

    private void prepared(int type, long size, JsonObject media) {
        video = KanRead.isVideo(type);
        long d = media != null && media.has("duration") ? GemContainer.num(media.get("duration")) : Math.max(1000, size / 16);
        duration = (int) Math.min(Integer.MAX_VALUE, d);
        if (video) {
            width = media != null && media.has("width") ? (int) GemContainer.num(media.get("width")) : 640;
            height = media != null && media.has("height") ? (int) GemContainer.num(media.get("height")) : 360;
        }
        state = KanPlayer.STATE_PREPARED;
        notify(KanPlayer.PLAYER_MSG_PREPARED);
        if (video) notify(KanPlayer.PLAYER_MSG_VIDEO_SIZE_CHANGED);
        start();
    }

    /** Moves the position on; at the end the player stops. */
    private void advance() {
        if (state != KanPlayer.STATE_PLAYING) return;
        long now = SystemClock.uptimeMillis();
        basePosition += (long) ((now - playingSince) * speed);
        playingSince = now;
        if (basePosition >= duration) {
            basePosition = duration;
            state = KanPlayer.STATE_PREPARED;
            notify(KanPlayer.PLAYER_MSG_STOP);
        }
    }

    @Implementation
    protected synchronized void setSpeed(double fSpeed) {
        advance();
        if (fSpeed > 0) speed = fSpeed;
    }

    @Implementation
    protected synchronized void start() {
        advance();
        if (state != KanPlayer.STATE_PREPARED) return;
        if (basePosition >= duration) basePosition = 0;
        state = KanPlayer.STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        notify(video ? KanPlayer.PLAYER_MSG_VIDEO_RENDERING_START : KanPlayer.PLAYER_MSG_AUDIO_RENDERING_START);
    }

    @Implementation
    protected synchronized void seekTo(int ms) {
        advance();
        if (state != KanPlayer.STATE_PREPARED && state != KanPlayer.STATE_PLAYING) return;
        basePosition = Math.max(0, Math.min(ms, duration));
        playingSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected synchronized void pause() {
        advance();
        if (state == KanPlayer.STATE_PLAYING) state = KanPlayer.STATE_PREPARED;
    }

    @Implementation
    protected synchronized void stop() {
        advance();
        if (state == KanPlayer.STATE_PLAYING || state == KanPlayer.STATE_PREPARED) {
            state = KanPlayer.STATE_PREPARED;
            basePosition = 0;
        }
    }

    @Implementation
    protected synchronized void release() {
        state = KanPlayer.STATE_IDLE;
        basePosition = 0;
        duration = width = height = 0;
        images.clear();
    }

    /** 0 when a frame is there to draw (prepared or playing video), else -1. */
    @Implementation
    protected synchronized int render() {
        advance();
        return (state == KanPlayer.STATE_PREPARED || state == KanPlayer.STATE_PLAYING) ? 0 : -1;
    }

    @Implementation
    protected synchronized int canRender() {
        return render() == 0 ? 1 : 0;
    }

    @Implementation
    protected synchronized int getWidth() {
        return width;
    }

    @Implementation
    protected synchronized int getHeight() {
        return height;
    }

    @Implementation
    protected int getTextureId() {
        return 0;
    }

    @Implementation
    protected boolean supportHW() {
        return false;
    }

    @Implementation
    protected synchronized boolean setCacheDir(String name) {
        cacheDir = name;
        return name != null;
    }

    @Implementation
    protected synchronized int getDuration() {
        return duration;
    }

    @Implementation
    protected synchronized int getPosition() {
        advance();
        return (int) basePosition;
    }

    @Implementation
    protected synchronized int getState() {
        advance();
        return state;
    }

    @Implementation
    protected synchronized long addImage(int x, int y, byte[] data, double posX, double posY) {
        long id = NEXT_IMAGE.incrementAndGet();
        images.put(id, new Image(x, y, data, posX, posY));
        return id;
    }

    @Implementation
    protected synchronized void updateImagePos(long img, double posX, double posY) {
        Image i = images.get(img);
        if (i != null) {
            i.posX = posX;
            i.posY = posY;
        }
    }

    @Implementation
    protected synchronized void clearImage() {
        images.clear();
    }

    @Implementation
    protected synchronized void changeSize(int w, int h) {
        // the surface size: the stand-in draws nothing, the video size stays the entry's
    }
}
