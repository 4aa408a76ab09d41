/*
 * A GLSurfaceView that renders itself by handing each frame to a KanPlayer, and that also drives
 * the player's controls, progress and question prompts. A Timer task runs every 100 ms and posts
 * duration and position to a main-looper Handler. That Handler updates the activity's progress UI,
 * enforces a play-time limit and pops question dialogs. On the GL thread, onDrawFrame retries the
 * player's render, waiting on mRefreshWait between tries; the control methods call notifyWait to
 * wake it. mRenderLock keeps closePlayer from releasing the player or texture while the GL thread
 * is using them, and taps toggle a dock view that hides itself after a delay.
 */
package com.rd.player.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemPlayFAQ;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.KanPlayer;
import com.rd.mhzm.gem.PlayerActivity;
import com.dalvenor.gemplayer.R;
import com.synerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.player.DockController;
import app.player.FaqAnswerClickListener;
import app.player.PlainAnswerClickListener;

import app.dock.DockVisibilityListener;
import player.KanPlayerListener;

import app.common.DialogUtils;
import app.common.FullWidthDialog;
import app.common.UserSettings;

@Keep
public class RdVideoView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "RdVideoView";

    private KanPlayer mPlayer;
    /**
     * Only stored by setPath and read by prepare, so setPath must come first; with an empty
     * pathName prepare calls url.endsWith, so url must then be non-null.
     */
    private String url, pathName, passWord, mCommonKey;
    /**
     * Created on the GL thread in onSurfaceCreated, updated in onDrawFrame and released in
     * closePlayer, each under mRenderLock; only getSurfaceTexture reads it without the lock.
     */
    private SurfaceTexture surfaceTexture;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * When true, onDrawFrame stops waiting for a renderable frame. It is set by stop, onBackStack
     * and closePlayer, and cleared by prepare, seekTo, start, resume and onSurfaceChanged.
     */
    private boolean mIsStop = false;

    /**
     * Must be a DockController: the handler and every dock method cast it to that class.
     */
    public DockVisibilityListener mIGemPlayerListener;
    private boolean m_bDockViewShowing;
    /**
     * In milliseconds; a value of zero or less stops showDockView from scheduling the auto-hide.
     */
    private int m_nAutoHideDockViewTimeout = 4000;

    /**
     * Monitor that onDrawFrame waits on for 50 ms between failed render attempts; notifyWait wakes
     * it early.
     */
    private final Object mRefreshWait = new Object();
    private final Object mRenderLock = new Object();
    /**
     * Set under mRenderLock before the player is released, so a render already waiting for the
     * lock sees it and skips the player.
     */
    private boolean mReleased = false;
    private final int MSG_PROGRESS = 101;
    /**
     * The most recently constructed view; it is what the static getSurface reads.
     */
    private static RdVideoView instance;

    private PointF mPointF = new PointF();
    private boolean isMoved = false;
    /**
     * Movement threshold in raw pixels, checked on each axis separately by onTouchEvent.
     */
    private int DIFF = 20;
    /**
     * It only logs; the tap handling itself happens in onTouchEvent.
     */
    private View.OnClickListener mOnClickListener = new OnClickLogger();

    public RdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        instance = this;
        mPlayer = new KanPlayer();

        // The GLES 2 context version has to be chosen before setRenderer, because GLSurfaceView
        // rejects that call once a renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // The progress timer starts at construction rather than on attach, and keeps running until
        // closePlayer cancels it.
        startTimer();

        setOnClickListener(mOnClickListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From this point frames are drawn only when requestRender is called; onDrawFrame keeps
        // itself going by requesting the next frame.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Both fields are nulled after cancelling, so a second call does nothing.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Runs on the Timer's own thread, first after 10 ms and then every 100 ms, so anything that
     * touches views is passed to mHandler.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mIGemPlayerListener != null) {
                    if (isInPlaybackState()) {
                        // arg1 carries the duration and arg2 the position, both as ints, and the
                        // main thread reads them back in handleMessage.
                        mHandler.obtainMessage(MSG_PROGRESS, mPlayer.getDuration(), mPlayer.getPosition())
                                .sendToTarget();
                    }
                }

                if (getState() == 6) {
                    removeCallbacks(m_autoHideDockRunnable);
                }
            }
        };
        mTimer.schedule(mTimerTask, 10, 100);
    }

    /**
     * This method and the ones that follow, up to setSpeed, add nothing to the player calls they
     * forward.
     */
    public long addImage(int filter, int id, byte[] rgba, double x, double time) {

        return mPlayer.addImage(filter, id, rgba, x, time);
    }

    public void updateImagePos(long id, double x, double time) {
        mPlayer.updateImagePos(id, x, time);
    }

    public void clearImage() {
        mPlayer.clearImage();
    }

    public int getState() {
        return mPlayer.getState();
    }

    public int getVideoWidth() {
        return mPlayer.getWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getHeight();
    }

    /**
     * State 3 is the only one counted as playing; the timer, showDockView, hideDockView and
     * HideDockViewRunnable all gate on it.
     */
    public boolean isInPlaybackState() {
        return getState() == 3;
    }

    public int getPosition() {
        return mPlayer.getPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public void setPlayerListener(KanPlayerListener callback) {
        // KanPlayer.setPlayerListener is static, so the listener is set on the KanPlayer class,
        // not on this view's player.
        KanPlayer.setPlayerListener(callback);
    }

    public void setGemPlayerListener(DockVisibilityListener callback) {
        mIGemPlayerListener = callback;
    }

    public void setPath(String url, String pathName, String passWord, String commonKey) {
        this.url = url;
        this.pathName = pathName;
        this.passWord = passWord;
        mCommonKey = commonKey;
    }

    public void setSpeed(double speed) {
        mPlayer.setSpeed(speed);
    }

    /**
     * Which prepare runs depends on pathName. With an empty pathName and a url ending in ".bmp",
     * it tries passWord, then mCommonKey if one is set, then an empty key, stopping at the first
     * true result; the last attempt's result is ignored. Any other url with an empty pathName goes
     * to plain prepare(url).
     */
    public void prepare() {
        Log.e(TAG, "prepare: " + this);
        if (TextUtils.isEmpty(pathName)) {
            if (url.endsWith(".bmp")) {
                if (!mPlayer.kanPrepare(url, passWord, pathName)) {
                    if (!TextUtils.isEmpty(mCommonKey)) {
                        if (!mPlayer.kanPrepare(url, mCommonKey, pathName)) {
                            mPlayer.kanPrepare(url, "", pathName);
                        }
                    } else {
                        mPlayer.kanPrepare(url, "", pathName);
                    }
                }
            } else {
                mPlayer.prepare(url);
            }

        } else {
            // pathName gets a leading backslash, so "a.mp4" is passed as "\a.mp4", and only one
            // attempt is made.
            mPlayer.kanPrepare(url, passWord, "\\" + pathName);
        }
        // Cleared whatever the prepare calls returned.
        mIsStop = false;
    }

    /**
     * Only releases the draw loop's wait; the player itself is left running.
     */
    public void onBackStack() {
        Log.e(TAG, "onBackStack: " + this);
        mIsStop = true;
        notifyWait();
    }

    /**
     * notify wakes a single waiter, and only onDrawFrame on the GL thread waits here.
     */
    private void notifyWait() {
        synchronized (mRefreshWait) {
            mRefreshWait.notify();
        }
    }

    public void seekTo(int msec) {
        Log.e(TAG, "seekTo: " + msec + " /" + mPlayer.getDuration());
        mPlayer.seekTo(msec);
        mIsStop = false;
        // A frame is requested and any waiting draw is woken, so the new position is rendered even
        // while paused.
        requestRender();
        notifyWait();
    }

    public void start() {
        Log.e(TAG, "start: " + this);
        mIsStop = false;
        notifyWait();
        mPlayer.start();
        requestRender();
    }

    /**
     * Bound to the main looper so that the activity's views and dialogs are touched only on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PROGRESS) {
                if (mIGemPlayerListener != null) {
                    int duration = msg.arg1;
                    int position = msg.arg2;
                    DockController controller = (DockController) mIGemPlayerListener;
                    PlayerActivity activity = controller.activity;
                    // For file type 4, the play-time limit from UserSettings applies to
                    // non-admins. With nPlayTime 30, a position of 30000 ms or more pauses
                    // playback and shows a toast, and the return also skips the progress update.
                    if (activity.normalConfig.dwCPFileType == 4L) {
                        DrmUSBCoppUserParam param = UserSettings.getPwConfig();
                        if (param != null) {
                            long playTime = param.nPlayTime;
                            if (playTime > 0L && param.nIsAdmin == 0L && position >= playTime * 1000L) {
                                activity.pausePlayback();
                                activity.onToast(activity.getString(R.string.play_playtime_tip, String.valueOf(param.nPlayTime)));
                                return;
                            }
                        }
                    }
                    activity.updateProgressUi(position, duration);
                    if (!activity.questionsDisabled) {
                        GemPlayNormalConfig config = activity.normalConfig;
                        // When nAntiCopyMode is not 1, questions come from the FAQ list, where
                        // nTime is in minutes. nTime 2 becomes 120000 ms and triggers for
                        // positions 119901 to 120099. The first entry whose nTime is 0 ends the
                        // scan, so entries after it are never checked.
                        if (config.nAntiCopyMode != 1L) {
                            // 按问答列表中的时间点弹出问题
                            for (int i = 0; i < activity.faqList.size(); i++) {
                                ArrayList<GemPlayFAQ> faqList = activity.faqList;
                                GemPlayFAQ faq = faqList.get(i);
                                if (faq.nTime == 0L) {
                                    return;
                                }
                                long questionTime = faq.nTime * 60000L;
                                long current = position;
                                if (current > questionTime - 100L && current < questionTime + 100L) {
                                    // Several timer ticks can land inside the same 200 ms window;
                                    // this flag keeps a second dialog from opening.
                                    if (activity.isQuestionShowing) {
                                        return;
                                    }
                                    activity.isQuestionShowing = true;
                                    activity.pausePlayback();
                                    View view = LayoutInflater.from(activity)
                                            .inflate(R.layout.layout_play_question_tip, null);
                                    Handler mainHandler = DialogUtils.mainHandler;
                                    // The dialog cannot be dismissed by touching outside it; the
                                    // answer button is wired to FaqAnswerClickListener.
                                    FullWidthDialog dialog = new FullWidthDialog(activity, com.synerel.R.style.dialog);
                                    dialog.contentView = view;
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    ((TextView) view.findViewById(R.id.tvDownloadTipText)).setText(faq.szQueation);
                                    view.findViewById(R.id.tvDownload)
                                            .setOnClickListener(new FaqAnswerClickListener(controller, view, faq, dialog));
                                    return;
                                }
                            }
                            // Because this return is reached when nAntiCopyMode is not 1, the
                            // timed addition questions below apply only in mode 1.
                            return;
                        }
                        // 按固定间隔弹出随机加法题
                        long autoFreq = config.nAntiCopyAutoFreq;
                        if (autoFreq != 0L) {
                            long interval = autoFreq * 60000L;
                            long current = position + 100;
                            if (current / interval > 0L && current % interval < 100L && !activity.isQuestionShowing) {
                                activity.isQuestionShowing = true;
                                activity.pausePlayback();
                                Random random = new Random();
                                // nextInt(9) gives 0 to 8, so each sum is between 0 and 16, and
                                // its text goes to PlainAnswerClickListener.
                                int first = random.nextInt(9);
                                int second = random.nextInt(9);
                                String question = first + "+" + second + "=";
                                String answer = "" + (first + second);
                                View view = LayoutInflater.from(activity).inflate(R.layout.layout_play_question_tip, null);
                                Handler mainHandler = DialogUtils.mainHandler;
                                FullWidthDialog dialog = new FullWidthDialog(activity, com.synerel.R.style.dialog);
                                dialog.contentView = view;
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                ((TextView) view.findViewById(R.id.tvDownloadTipText)).setText(question);
                                view.findViewById(R.id.tvDownload)
                                        .setOnClickListener(new PlainAnswerClickListener(controller, view, answer, dialog));
                            }
                        }
                    }
                }
            }
        }
    };

    public void pause() {
        Log.e(TAG, "pause: " + mPlayer);
        mPlayer.pause();
        // Wakes a draw that is waiting so it checks the paused player again at once.
        notifyWait();
    }

    public void stop() {
        Log.e(TAG, "stop: " + this);
        mPlayer.stop();
        mIsStop = true;
        notifyWait();
    }

    /**
     * msec is only logged; this clears the stop flag and shows the dock, with no seek.
     */
    public void resume(int msec) {
        Log.e(TAG, "resume: " + msec + this);
        mIsStop = false;
        showDockView();
    }

    /**
     * Order matters here. The pending auto-hide and the timer go first so no more progress
     * messages are posted. mIsStop is set so a waiting draw returns. Then, under mRenderLock,
     * mReleased is set before the player and texture are released, so the GL thread never renders
     * a released player.
     */
    public void closePlayer() {
        Log.e(TAG, "closePlayer: " + this);
        removeCallbacks(m_autoHideDockRunnable);
        cancelTimer();
        mIsStop = true;
        if (mPlayer != null) {
            stop();
            synchronized (mRenderLock) {
                mReleased = true;
                mPlayer.release();
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
            }
        }
    }

    /**
     * Read without mRenderLock; it is null before onSurfaceCreated, when supportHW was false, and
     * after closePlayer.
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int videoWidth = mPlayer.getWidth();
        int videoHeight = mPlayer.getHeight();
        // getDefaultSize returns the spec's size for AT_MOST and EXACTLY, so the video dimensions
        // are used only when a spec is UNSPECIFIED.
        int defaultWidth = getDefaultSize(videoWidth, widthMeasureSpec);
        int defaultHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        int width = defaultWidth;
        int height = defaultHeight;

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Once released, the frame is skipped entirely, and no further render is requested.
        synchronized (mRenderLock) {
            if (mReleased) {
                return;
            }
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        }
        // While renderFrame returns nonzero, the loop waits up to 50 ms each time. It gives up
        // after 20 tries, roughly one second, or as soon as mIsStop is set. Giving up returns
        // without requestRender, so drawing stops until a control method requests a frame. A
        // return of 0 falls through and schedules the next frame.
        int wait = 0;
        while (renderFrame() != 0) {
            wait++;
            synchronized (mRefreshWait) {
                try {
                    mRefreshWait.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (mIsStop || wait >= 20) {
                return;
            }
        }

        requestRender();
    }

    private int renderFrame() {
        synchronized (mRenderLock) {
            // -1 after release, so onDrawFrame's loop keeps waiting until mIsStop or the retry cap
            // ends it.
            return mReleased ? -1 : mPlayer.render();
        }
    }

    /**
     * Each call during playback restarts the auto-hide countdown; outside playback the dock is
     * shown with no timeout.
     */
    public void showDockView() {
        if (isInPlaybackState() && m_nAutoHideDockViewTimeout > 0) {
            removeCallbacks(m_autoHideDockRunnable);
            postDelayed(m_autoHideDockRunnable, m_nAutoHideDockViewTimeout);
        }
        if (mIGemPlayerListener != null) {
            ((DockController) mIGemPlayerListener).setDockViewVisibility(true);
        }
        m_bDockViewShowing = true;
    }

    /**
     * Both branches leave the dock hidden and the auto-hide unscheduled; during playback the
     * runnable does this directly.
     */
    public void hideDockView() {
        if (isInPlaybackState()) {
            m_autoHideDockRunnable.run();
        } else {
            removeCallbacks(m_autoHideDockRunnable);
            if (mIGemPlayerListener != null) {
                ((DockController) mIGemPlayerListener).setDockViewVisibility(false);
            }
            m_bDockViewShowing = false;
        }
    }

    /**
     * Schedules the auto-hide only during playback, without first removing an earlier posting.
     */
    public void HideDockViewRunnable() {
        if (isInPlaybackState()) {
            postDelayed(m_autoHideDockRunnable, m_nAutoHideDockViewTimeout);
        }
    }

    public void removeHideDockViewRunnable() {
        removeCallbacks(m_autoHideDockRunnable);
    }

    /**
     * The runnable removes itself, so running it by hand also cancels a posting still in the
     * queue.
     */
    private Runnable m_autoHideDockRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIGemPlayerListener != null) {
                ((DockController) mIGemPlayerListener).setDockViewVisibility(false);
            }
            m_bDockViewShowing = false;
            removeCallbacks(this);
        }
    };

    private void click() {
        Log.e(TAG, "onClick: " + this);
        if (mPlayer != null) {
            int state = getState();
            Log.e(TAG, "onClick:  " + state + " >" + m_bDockViewShowing);
            // Taps toggle the dock only in states 2 and 3; in any other state they do nothing.
            if (state == 2 || state == 3) {
                if (m_bDockViewShowing) {
                    hideDockView();
                } else {
                    showDockView();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A press counts as a tap unless it moves more than DIFF pixels on either axis. From a
        // down at (100,100), a move to (115,118) is still a tap, while (125,100) is a drag. A
        // CANCEL without movement also counts as a tap.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            mPointF.set(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!isMoved) {
                isMoved = Math.abs(event.getX() - mPointF.x) > DIFF || Math
                        .abs(event.getY() - mPointF.y) > DIFF;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            Log.e(TAG, "onClick: up " + isMoved);
            if (!isMoved) {
                click();
            }
        }

        // The super call still runs, so the view's click listener fires too.
        return super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.i(TAG, "onSurfaceCreated: " + gl + " " + config);

        // Only with hardware support is a texture built on the player's texture id. Each new GL
        // surface replaces the previous texture, which is released under the lock.
        if (mPlayer.supportHW()) {
            synchronized (mRenderLock) {
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                surfaceTexture = new SurfaceTexture(mPlayer.getTextureId());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The player is told the new surface size after the viewport is set, and the stop flag is
        // cleared so drawing resumes.
        mPlayer.changeSize(width, height);
        mIsStop = false;
    }

    /**
     * Each call wraps the current texture in a new Surface; it returns null if no view has been
     * built or no texture exists.
     */
    public static Surface getSurface() {
        Log.e(TAG, "getSurface: " + instance);
        if (instance != null && instance.getSurfaceTexture() != null) return new Surface(
                instance.getSurfaceTexture());
        return null;
    }
}
