/*
 * Wraps a native video player in instance methods for preparing, playback control, rendering to a
 * texture and image overlays, after loading the same two libraries as GemRead. A single static
 * listener receives messages through the static MessageNotify.
 */
package com.quarefen.kernel;

import player.KanPlayerListener;

public class KanPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARE = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;

    /**
     * Message type codes. MessageNotify passes its type argument on unchanged, so listeners
     * compare it with these.
     */
    public static final int PLAYER_MSG_PREPARED = 0;
    public static final int PLAYER_MSG_VIDEO_RENDERING_START = 1;
    public static final int PLAYER_MSG_AUDIO_RENDERING_START = 2;
    public static final int PLAYER_MSG_VIDEO_SIZE_CHANGED = 3;
    public static final int PLAYER_MSG_BUFFERING_START = 4;
    public static final int PLAYER_MSG_BUFFERING_END = 5;
    public static final int PLAYER_MSG_STOP = 6;
    public static final int PLAYER_MSG_EXTRA_DATA = 7;
    public static final int PLAYER_MSG_VIDEO_PACKET = 8;

    static {
        System.loadLibrary("PlayerKernel");
        System.loadLibrary("RdPlayer");
    }
    public native boolean kanPrepare(String file, String key, String sig);

    public native boolean prepare(String file);

    public native void setSpeed(double fSpeed);

    public native void start();
    public native void seekTo(int ms);
    public native void pause();
    public native void stop();
    public native void release();
    public native int render();

    public native int getWidth();
    public native int getHeight();

    public native int getTextureId();

    public native boolean setCacheDir(String name);
    public native int getDuration();
    public native int getPosition();
    public native int getState();

    public native boolean supportHW();

    public native long addImage(int x, int y, byte[] data, double infinity, double infinity1);
    public native void updateImagePos(long img, double infinity, double infinity1);
    public native void clearImage();

    public native void changeSize(int width, int height);
    public native int canRender();

    /**
     * Static, so one listener serves every KanPlayer instance. A new call replaces the old
     * listener, and null stops delivery.
     */
    private static KanPlayerListener mIKanPlayerListener;
    public static void setPlayerListener(KanPlayerListener l)
    {
        mIKanPlayerListener = l;
    }

    /**
     * Forwards only type; arg0 and arg1 are dropped. The result is 0 whether or not a listener
     * exists.
     */
    public static int MessageNotify(int type, int arg0, int arg1)
    {
        if(mIKanPlayerListener != null) {
            mIKanPlayerListener.onMessage(type);
        }
        return 0;
    }

}
