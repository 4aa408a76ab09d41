/*
 * Plays either a set of images or a list of videos held in one local file, choosing the mode by
 * the "kan_file_inside_type" extra, where "image" selects the gallery and any other value selects
 * the video player. onCreate reads the Intent extras, builds the thumbnail list, and wires the
 * chosen mode's views; it also reads a GemPlayNormalConfig from the file to decide screenshot
 * blocking, anti-copy questions and whether seeking is allowed. MessageHandler runs on the main
 * looper and acts on message codes: 1 starts a watermark overlay, 6 decides what follows the end
 * of a video, and 4 and 5 toggle the orientation listener. The watermark text is drawn into a
 * bitmap and passed to videoView.addImage, and a Timer with a WatermarkTask is started only when
 * random placement is set. onPause stores the position, and onResume posts ResumeRunnable after
 * 300 ms to continue from it.
 */
package com.rd.mhzm.gem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.a_2;
import androidx.core.widget.b;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayFAQ;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.quarefen.kernel.IWatermark;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.rd.mhzm.ui.PicGallery;
import com.rd.player.widget.RdVideoView;
import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;
import com.talnevex.recyclerview_gallery.GalleryLayoutManager;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter;
import com.talnevex.recyclerview_gallery.SpeedRecyclerView;
import com.listeners.demo.NavClickListener;
import com.listeners.demo.PlayerClickListener;
import com.listeners.demo.ToolbarClickListener;
import com.listeners.demo.UserClickListener;
import com.listeners.demo.VipMultiClickListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.synerel.gplay.ForwardingHandler;

import app.callback.PositiveButtonListener;
import app.common.OrientationListener;
import app.common.TimeUtils;
import app.common.UserSettings;
import app.gallery.IntPair;
import com.rd.mhzm.adapter.GalleryAdapter;
import app.player.DockController;
import app.player.PlaybackControlListener;
import app.player.PlaybackForwardListener;
import app.player.PlaybackRewindListener;
import app.player.PlayerListScrollListener;
import app.player.PlayerTapListener;
import app.player.WatermarkTask;

import site.Watermarks;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BaseActivity {
    public static final int NO_OFFSET = 0;

    /**
     * Filled in video mode only, unless nAntiCopyMode is 1: one entry per nAntiCopyNum, each read
     * from the file by its index with gemGetFAQ.
     */
    public final ArrayList<GemPlayFAQ> faqList = new ArrayList<>();
    /**
     * Holds copies of the Intent's image list; when an inside name was given, each copy also gets
     * the cloud path, type "gem" and the inside password. The thumbnail adapter shows this list,
     * and image mode reads its config from the first entry's local path.
     */
    public final ArrayList<KanBaseInfo> thumbnailInfoList = new ArrayList<>();
    public FrameLayout bottomThumbnailLayout;
    public SpeedRecyclerView thumbnailRecycler;
    public Bitmap loadingBitmap;
    public PicGallery pictureGallery;
    public GalleryAdapter pictureAdapter;
    public String localPath;
    /**
     * Set to "" in onCreate when the extra is missing, so later substring and equals calls get a
     * non-null value; auto-play-next moves it to the next video's cloud path.
     */
    public String currentCloudPath;
    public String insidePassword;
    public String commonPassword;
    /**
     * Read once from the Intent; onCreate, onBackPressed, onDestroy, onPause and onResume all call
     * equals on it, so the extra must be present.
     */
    public String fileType;

    /**
     * The timer and its task are created together by startWatermarkTimer and cleared together by
     * cancelWatermarkTimer.
     */
    public Timer watermarkTimer;
    public WatermarkTask watermarkTask;
    public RelativeLayout titleBar;
    public RelativeLayout repeatPlayLayout;
    public LinearLayout settingMoreLayout;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public SwitchButton autoPlayNextSwitch;
    public SwitchButton repeatPlaySwitch;
    public TextView videoTitleView;
    public TextView videoTitleExtraView;
    public TextView titleNameView;
    public ImageView screenLockButton;
    public RelativeLayout previewLayout;
    public RdVideoView videoView;
    public ImageView playPauseButton;
    /**
     * True only while the user drags the progress bar, between onStartTrackingTouch and
     * onStopTrackingTouch.
     */
    public boolean seeking;
    public SeekBar speedSeekBar;
    public SeekBar progressSeekBar;
    public TextView slow2xView, slow3xView, slow4xView;
    public TextView fast2xView, fast3xView, fast4xView;
    public TextView normalSpeedView;
    public TextView speedLabel;
    /**
     * Both flags start from the "videorepeatplay" and "autoplaynextvideo" preferences in onCreate
     * and choose the branch taken when message 6 arrives.
     */
    public boolean repeatPlay;
    public boolean autoPlayNext;
    public boolean rotationLocked;
    public boolean screenLocked;
    public GemPlayNormalConfig normalConfig;
    public ArrayList<KanBaseInfo> videoInfoList = new ArrayList<>();
    public int playIndex = 0;
    /**
     * Set by onPause; when onCreate finds it set, it seeks to the position kept in videoView's tag
     * and then clears it.
     */
    public boolean needSeekOnResume;
    /**
     * Ranges from 0.25 to 4.0 through the speed bar mapping; it is reapplied whenever playback
     * starts, because the player is given the speed again at each start.
     */
    public double playbackSpeed = 1.0;
    public OrientationListener orientationListener;

    /**
     * Built on the main looper, so handleMessage and the posted ResumeRunnable run on the UI
     * thread whatever thread sends to it.
     */
    public final MessageHandler messageHandler = new MessageHandler();
    public final androidx.appcompat.app.b activityTask = new androidx.appcompat.app.b(this, 2);
    /**
     * Set just before finish(); the next end-of-video message clears it and returns, so no further
     * video is started for an activity that is closing.
     */
    public boolean backPressed;
    /** Set while an anti-copy question dialog is open (RdVideoView); cleared after a right answer. */
    public boolean isQuestionShowing;
    /** When set, RdVideoView asks no anti-copy questions. Nothing sets it, so questions stay on. */
    public boolean questionsDisabled;
    /**
     * Stores the id returned by addImage only when placement is random, the case in which a
     * watermark timer is also started.
     */
    public long watermarkId;

    /**
     * 设置水印timer和得到水印任务
     */
    public static void startWatermarkTimer(PlayerActivity activity, final IWatermark wm, int w, int h) {
        // A frequency of 0 is replaced with 3 so the period is never zero. The first run comes
        // after 10 ms and the period is the frequency in seconds: a frequency of 5 gives 5 * 1000L
        // = 5000 ms, and the long literal keeps the product in long arithmetic.
        if (wm.getWatermarkFreq() == 0) {
            wm.setWatermarkFreq(3);
        }
        activity.watermarkTimer = new Timer();
        activity.watermarkTask = new WatermarkTask(activity, wm, w, h);
        activity.watermarkTimer.schedule(activity.watermarkTask, 10L, wm.getWatermarkFreq() * 1000L);

    }

    /**
     * 停止水印timer
     */
    public final void cancelWatermarkTimer() {
        // Each half is nulled after cancelling, so repeated calls do nothing. The watermark code
        // calls this before every start so that only one timer runs, and onDestroy calls it so no
        // task outlives the activity.
        if (watermarkTimer != null) {
            watermarkTimer.cancel();
            watermarkTimer = null;
        }
        if (watermarkTask != null) {
            watermarkTask.cancel();
            watermarkTask = null;
        }
    }

    /**
     * Double tap on the gallery toggles zoom on the selected view: above the minimum scale it
     * zooms back out to the minimum, and at or below it it zooms to the maximum. Views that are
     * not DisplayImageView are ignored, but the tap is still consumed, as single taps are.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View view = pictureGallery.getSelectedView();
            if (view instanceof DisplayImageView) {
                DisplayImageView displayImageView = (DisplayImageView) view;
                float scale = displayImageView.getScale();
                if (scale > displayImageView.getMiniZoom()) {
                    displayImageView.zoomTo(displayImageView.getMiniZoom());
                } else {
                    displayImageView.zoomTo(displayImageView.getMaxZoom());
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }
    }

    public final class MessageHandler extends Handler {
        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 4 and 5 disable and enable rotation tracking; both checks are needed because
            // the listener exists only in video mode and is nulled in onDestroy.
            if (msg.what == 4) {
                if (orientationListener != null) {
                    orientationListener.disable();
                }
            } else if (msg.what == 5) {
                if (orientationListener != null) {
                    orientationListener.enable();
                }
            } else if (msg.what == 6) { // 播放结束
                // With several videos, a back press, auto-play-next, repeat and plain stop are
                // checked in that order, so auto-play-next wins when both switches are on.
                if (videoInfoList.size() > 1) {
                    if (backPressed) {
                        backPressed = false;
                        return;
                    }
                    if (autoPlayNext) {
                        // Finds the index of the current cloud path and then takes the next one,
                        // wrapping at the end. With 3 videos and the current one at index 2, 2 + 1
                        // >= 3 gives 0. If the path is not found, next stays 0 and the step gives
                        // index 1.
                        int next = 0;
                        for (int i = 0; i < videoInfoList.size(); i++) {
                            KanBaseInfo info = videoInfoList.get(i);
                            if (info.getCloudPath().equals(currentCloudPath)) {
                                next = i;
                                break;
                            }
                        }

                        if (next + 1 >= videoInfoList.size()) {
                            next = 0;
                        } else {
                            next = next + 1;
                        }
                        currentCloudPath = videoInfoList.get(next).getCloudPath();
                        // Shows the part after the first backslash; with no backslash indexOf
                        // returns -1, so the whole path is shown.
                        videoTitleView.setText(currentCloudPath.substring(currentCloudPath.indexOf("\\") + 1));

                        // The outer file stays the same; only the inside name changes, and the
                        // same passwords are passed again.
                        videoView.setPath(EditorUtils.getSmartUriPath(PlayerActivity.this, localPath), currentCloudPath, insidePassword, commonPassword);
                        ThreadPoolUtils.executeEx(new b(PlayerActivity.this, 4));
                        return;
                    }
                    if (repeatPlay) {
                        // Stops the video and shows the controls with the play icon before a
                        // delayed task is posted to the play button after 200 ms.
                        videoView.removeHideDockViewRunnable();
                        videoView.stop();
                        topLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        screenLockButton.setVisibility(View.VISIBLE);
                        setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_start);
                        playPauseButton.postDelayed(new a_2(PlayerActivity.this, 1), 200);

                    } else {
                        videoView.removeHideDockViewRunnable();
                        videoView.stop();
                        topLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // The lock is forced off here, so the icon set next is always the unlocked
                        // one and the controls shown stay usable.
                        if (screenLocked) {
                            screenLocked = false;
                        }
                        if (screenLocked) {
                            setViewImage(R.id.bntScreenLock, R.drawable.video_screen_lock);
                        } else {
                            setViewImage(R.id.bntScreenLock, R.drawable.video_screen_unlock);
                        }
                        screenLockButton.setVisibility(View.VISIBLE);
                        setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_start);//开始
                    }
                } else if (videoInfoList.size() == 1) {
                    // With a single video, repeat and auto-play-next act the same way; otherwise
                    // the video is stopped with the controls shown, as for several videos.
                    if (repeatPlay || autoPlayNext) {
                        if (backPressed) {
                            backPressed = false;
                            return;
                        }
                        playPauseButton.postDelayed(new androidx.appcompat.app.a_2(PlayerActivity.this, 6), 200);
                    } else {
                        videoView.removeHideDockViewRunnable();
                        videoView.stop();
                        topLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        if (screenLocked) {
                            screenLocked = false;
                        }
                        if (screenLocked) {
                            setViewImage(R.id.bntScreenLock, R.drawable.video_screen_lock);
                        } else {
                            setViewImage(R.id.bntScreenLock, R.drawable.video_screen_unlock);
                        }
                        screenLockButton.setVisibility(View.VISIBLE);
                        setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_start);
                    }
                }
            } else if (msg.what == 1) { // 播放开始
                // Start of playback turns on rotation tracking, switches to the pause icon and
                // reapplies the chosen speed.
                if (orientationListener != null)
                    orientationListener.enable();
                setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_pause);
                videoView.setSpeed(playbackSpeed);
                Log.e(logTag, "handleMessage: " + normalConfig);
                // Type 4 keeps the config read from the file; any other type reloads its watermark
                // and anti-copy fields from the JSON kept under "gem_normal_config".
                long watermarkFromType = normalConfig.dwCPFileType;
                long watermarkRandom = 0L;
                if (watermarkFromType != 4L) {
                    UserSettings.getInstance();
                    String jsonParams = UserSettings.getPrefs().getString("gem_normal_config", "");
                    Log.e(logTag, "handleMessage: " + jsonParams);
                    // 配置解析失败时不加水印
                    watermarkFromType = 0L;
                    // Keys are read in order, so the outcome depends on where parsing stops. If
                    // "nWatermarkRandom" or "dwCPFileType" is missing, the type stays 0 and no
                    // watermark is drawn. If a later key is missing, the type keeps its parsed
                    // value and the fields copied before it are already in normalConfig.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonParams);
                        watermarkRandom = jsonObject.getLong("nWatermarkRandom");
                        watermarkFromType = jsonObject.getLong("dwCPFileType");
                        normalConfig.dwCPFileType = watermarkFromType;
                        normalConfig.nWatermarkRandom = watermarkRandom;
                        normalConfig.nWatermarkFontSize = jsonObject.getLong("nWatermarkFontSize");
                        normalConfig.szWatermarkClr = jsonObject.getString("szWatermarkClr");
                        normalConfig.nAntiCopyNum = jsonObject.getLong("nAntiCopyNum");
                        normalConfig.nAntiCopyMode = jsonObject.getLong("nAntiCopyMode");
                        normalConfig.nAntiCopyAutoFreq = jsonObject.getLong("nAntiCopyAutoFreq");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only types 1, 3 and 4 get a watermark; clearImage first removes any overlay
                // added at an earlier start.
                if (watermarkFromType == 1L
                        || watermarkFromType == 3L
                        || watermarkFromType == 4L) {
                    videoView.clearImage();

                    String water;
                    Paint paint;
                    float waterW;
                    int waterH;
                    Paint.FontMetricsInt fm;
                    // An empty watermark text gives no bitmap, and the handler then returns
                    // without adding an overlay.
                    water = Watermarks.getWatermark(normalConfig);
                    Bitmap bitmap;
                    if (TextUtils.isEmpty(water)) {
                        bitmap = null;
                    } else {
                        Rect bounds;
                        // Type 4 takes its paint from the stored user parameters, and the other
                        // types take it from normalConfig.
                        if (normalConfig.dwCPFileType == 4L) {
                            UserSettings.getInstance();
                            paint = Watermarks.createDrmPaint(UserSettings.getPwConfig());
                        } else {
                            paint = Watermarks.createConfigPaint(normalConfig);
                        }
                        bounds = new Rect();
                        paint.getTextBounds(water, 0, water.length(), bounds);
                        // The bitmap is as wide as the measured text and as tall as the font's
                        // top-to-bottom span, because top is negative: top -30 and bottom 8 give a
                        // height of 38. The text is drawn with its baseline at the height of the
                        // glyph bounds.
                        waterW = (int) paint.measureText(water);
                        waterH = bounds.height();
                        fm = paint.getFontMetricsInt();
                        bounds.left = 0;
                        bounds.right = (int) waterW;
                        bounds.top = fm.top;
                        bounds.bottom = fm.bottom;
                        bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // The draw filter adds anti-aliasing and bitmap filtering to the text
                        // drawn on this canvas.
                        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        canvas.drawText(water, 0, waterH, paint);
                    }
                    Log.e(logTag, "handleMessage: mGemNormalCfg:" + normalConfig);
                    if (bitmap == null) {
                        return;
                    }

                    byte[] pixels;
                    // The buffer is sized to the bitmap's byte count, 4 bytes per ARGB_8888 pixel,
                    // so a 200 x 38 bitmap gives 30400 bytes; its backing array is passed straight
                    // to addImage.
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buffer);
                    pixels = buffer.array();

                    // The left and top position comes from the same source as the paint. A nonzero
                    // random setting keeps the overlay id and restarts the timer with the bitmap
                    // size; otherwise the overlay stays fixed.
                    if (watermarkFromType == 4L) {
                        UserSettings.getInstance();
                        DrmUSBCoppUserParam drmParam = UserSettings.getPwConfig();
                        if (drmParam.nWatermarkRandom == 0) {
                            videoView.addImage(bitmap.getWidth(), bitmap.getHeight(),
                                    pixels, drmParam.nWatermarkLeft, drmParam.nWatermarTop);
                        } else {
                            watermarkId = videoView.addImage(bitmap.getWidth(), bitmap.getHeight(),
                                    pixels, drmParam.nWatermarkLeft, drmParam.nWatermarTop);
                            cancelWatermarkTimer();
                            startWatermarkTimer(PlayerActivity.this, drmParam, bitmap.getWidth(), bitmap.getHeight());
                        }
                    } else {
                        if (watermarkRandom == 0) {
                            videoView.addImage(bitmap.getWidth(), bitmap.getHeight(),
                                    pixels, normalConfig.nWatermarkLeft,
                                    normalConfig.nWatermarTop);
                        } else {
                            watermarkId = videoView.addImage(bitmap.getWidth(), bitmap.getHeight(),
                                    pixels, normalConfig.nWatermarkLeft,
                                    normalConfig.nWatermarTop);
                            cancelWatermarkTimer();
                            startWatermarkTimer(PlayerActivity.this, normalConfig, bitmap.getWidth(), bitmap.getHeight());
                        }
                    }
                }

            }
        }
    }

    /**
     * Posted by onResume and resumes the player at the position saved in onPause.
     */
    final class ResumeRunnable implements Runnable {
        @Override
        public void run() {
            videoView.resume(savedPosition);
        }
    }

    public final void updateProgressUi(int videoCurrentPosition, int videoTotalTime) {
        SeekBar seekBar;
        TextView textView;
        // The remaining time is passed as a negative duration: a total of 90000 with the position
        // at 30000 gives -60000. The seek bar uses the same units, with its maximum set to the
        // total and its progress to the position.
        String currentTime = TimeUtils.formatDuration(videoCurrentPosition);
        textView = findViewById(R.id.tvVideoPlayTime);
        textView.setText(currentTime);
        String remainTime = TimeUtils.formatDuration(-(videoTotalTime - videoCurrentPosition));
        textView = findViewById(R.id.tvVideoPlayRemainTime);
        textView.setText(remainTime);
        int progress = videoCurrentPosition;
        seekBar = progressSeekBar;
        seekBar.setMax(videoTotalTime);
        seekBar.setProgress(progress);
    }

    public final void updateSpeedUi(boolean fromUser) {
        // The label always shows two decimals, so 1.5 becomes "1.50x". While the user drags, only
        // the label changes; with fromUser false the speed goes to the player and the progress
        // display is refreshed.
        double playbackSpeed = this.playbackSpeed;
        String temp = String.format("%.2f", playbackSpeed) + "x";
        speedLabel.setText(temp);
        if (!fromUser) {
            videoView.setSpeed(playbackSpeed);
            updateProgressUi(videoView.getPosition(), videoView.getDuration());
        }
    }

    /** Shows the drawable in the ImageView with the given id (play/pause and lock buttons). */
    public final void setViewImage(int viewId, int drawableId) {
        ((ImageView) findViewById(viewId)).setImageResource(drawableId);
    }

    public final void pausePlayback() {
        // Cancels the pending hide of the controls and stops rotation tracking before pausing,
        // then shows the play icon.
        videoView.removeHideDockViewRunnable();
        if (orientationListener != null) orientationListener.disable();
        videoView.pause();
        setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_start);
    }

    public final void startPlayback() {
        // Only states -1 and 2 are handled: -1 stops the player, and 2 starts it, reapplies the
        // speed, shows the pause icon and resumes rotation tracking. Any other state does nothing.
        int videoState = videoView.getState();
        Log.e(logTag, "videoStart: " + videoState);
        switch (videoState) {
            case -1:
                videoView.stop();
                break;
            case 2:
                videoView.start();
                videoView.setSpeed(playbackSpeed);
                setViewImage(R.id.btnVideoPlayOrPause, R.drawable.video_detail_player_pause);
                OrientationListener orientationListener = this.orientationListener;
                if (orientationListener != null)
                    orientationListener.enable();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Log.e(logTag, "onBackPressed: " + this);
        // In video mode, back while the sensor-landscape orientation is requested goes through
        // setFullScreen, which requests portrait, instead of leaving. Otherwise backPressed is set
        // before finish so the end-of-video handler does not start another video.
        if (!fileType.equals("image")) {
            int requestedOrientation = getRequestedOrientation();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setFullScreen();
            } else {
                backPressed = true;
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    public final void setFullScreen() {
        // Sets the fullscreen window flag, hides navigation on the content's first child and locks
        // the screen to portrait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup decorView = findViewById(android.R.id.content);
        View mChildOfContent = decorView.getChildAt(0);
        mChildOfContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_player);

        thumbnailRecycler = findViewById(R.id.rvThumbnail);
        bottomThumbnailLayout = findViewById(R.id.tmpBottomThumbnail);
        playPauseButton = findViewById(R.id.btnVideoPlayOrPause);
        progressSeekBar = findViewById(R.id.sbVideoDetailPlayer);
        speedSeekBar = findViewById(R.id.sbVideoSpeed);
        pictureGallery = (PicGallery) findViewById(R.id.pgPicture);
        previewLayout = findViewById(R.id.rlPreview);
        videoView = findViewById(R.id.video_view);
        fast4xView = findViewById(R.id.tvFast4x);
        fast3xView = findViewById(R.id.tvFast3x);
        fast2xView = findViewById(R.id.tvFast2x);
        normalSpeedView = findViewById(R.id.tv1x);
        slow2xView = findViewById(R.id.tvSlow2x);
        slow3xView = findViewById(R.id.tvSlow3x);
        slow4xView = findViewById(R.id.tvSlow4x);
        speedLabel = findViewById(R.id.tvShowVideoSpeed);
        autoPlayNextSwitch = findViewById(R.id.sbAutoPlayNext);
        repeatPlaySwitch = findViewById(R.id.sbVideoRepeatPlay);
        videoTitleExtraView = findViewById(R.id.tvVideoTitleExtra);
        videoTitleView = findViewById(R.id.tvVideoTitleName);
        titleNameView = findViewById(R.id.tvTitleName);
        screenLockButton = findViewById(R.id.bntScreenLock);
        settingMoreLayout = findViewById(R.id.llSettingMore);
        repeatPlayLayout = findViewById(R.id.rlVideoRepeatPlay);
        bottomLayout = findViewById(R.id.llVideoDetailPlayerBottom);
        topLayout = findViewById(R.id.llVideoDetailPlayerTop);
        titleBar = findViewById(R.id.rl_title_bar);

        findViewById(R.id.ivTitleBack).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(R.id.ivVideoTitleBack).setOnClickListener(new PlayerTapListener(this, 1));

        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bmp_pic_loading);

        // insidePassword and localPath may stay null; only the cloud path and the common password
        // are replaced by "" when missing.
        Intent intent = getIntent();
        localPath = intent.getStringExtra("kan_file_local_path");
        currentCloudPath = intent.getStringExtra("kan_file_inside_name");
        if (TextUtils.isEmpty(currentCloudPath)) currentCloudPath = "";
        insidePassword = intent.getStringExtra("kan_file_inside_pw");
        commonPassword = intent.getStringExtra("kani_file_common_pw");
        if (TextUtils.isEmpty(commonPassword)) commonPassword = "";
        fileType = intent.getStringExtra("kan_file_inside_type");
        String tag = logTag;
        Log.e(tag, "onCreate: " + fileType + " >" + localPath + " >" + currentCloudPath);

        // The recycler's tag carries the selected index and defaults to 0. It becomes the indexOf
        // position of the entry whose cloud path matches when an inside name was given, and
        // otherwise of the entry whose local path matches.
        ArrayList<KanBaseInfo> sList = intent.getParcelableArrayListExtra("kan_image_info_array");
        int startIndex = 0;
        thumbnailRecycler.setTag(startIndex);
        if (sList != null) {
            for (KanBaseInfo kanInfo:sList) {
                KanBaseInfo base = new KanBaseInfo();
                base.setLocalPath(kanInfo.getLocalPath());
                base.setTitle(kanInfo.getTitle());

                if (!TextUtils.isEmpty(currentCloudPath)){
                    base.setCloudPath(kanInfo.getCloudPath());
                    base.setType("gem");
                    // When the inside password is null, "1" is stored in its place.
                    base.setAllInfo(insidePassword != null ? insidePassword : "1");
                    if (kanInfo.getCloudPath().equals(currentCloudPath)) {
                        thumbnailRecycler.setTag(sList.indexOf(kanInfo));
                    }
                } else if (kanInfo.getLocalPath().equals(localPath)) {
                    thumbnailRecycler.setTag(sList.indexOf(kanInfo));
                }
                thumbnailInfoList.add(base);
            }
        }

        // Image mode hides the video preview and shows the gallery, the title bar and the
        // thumbnail strip; flinging the strip is turned off.
        if (fileType.equals("image")) {
            previewLayout.setVisibility(View.GONE);
            pictureGallery.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bottomThumbnailLayout.setVisibility(View.VISIBLE);

            thumbnailRecycler.setFlingAble(false);

            // The layout manager's fields are set by hand before it is attached, and the start
            // position is the tag index clamped to at least 0.
            GalleryLayoutManager layoutManager = new GalleryLayoutManager();
            layoutManager.firstVisiblePosition = 0;
            layoutManager.initialPosition = 0;
            layoutManager.selectedPosition = -1;
            LinearSnapHelper snapHelper = layoutManager.snapHelper = new LinearSnapHelper();
            GalleryLayoutManager.ScrollListener scrollListener = layoutManager.scrollListener = layoutManager.new ScrollListener();
            layoutManager.attached = false;
            SpeedRecyclerView recyclerView = thumbnailRecycler;
            int selectedIndex = (Integer) recyclerView.getTag();
            layoutManager.recyclerView = recyclerView;
            layoutManager.initialPosition = Math.max(0, selectedIndex);
            recyclerView.setLayoutManager(layoutManager);
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(scrollListener);
            layoutManager.attached = true;
            layoutManager.onItemSelectedListener = new androidx.core.view.inputmethod.a_2(this, 3);

            Bitmap thumbnailLoading = loadingBitmap;
            RecyclerViewAutoCenterAdapter thumbnailAdapter = new RecyclerViewAutoCenterAdapter(0);
            new ArrayList<>();
            thumbnailAdapter.loadLocal = Boolean.TRUE;
            IntPair itemDimens = new IntPair();
            itemDimens.first = 0;
            itemDimens.second = 0;
            thumbnailAdapter.layoutConfig = itemDimens;
            thumbnailAdapter.items = thumbnailInfoList;
            thumbnailAdapter.placeholder = thumbnailLoading;
            if (thumbnailAdapter.gemReader == null) {
                thumbnailAdapter.gemReader = new GemRead();
            }
            // Each thumbnail item has a 2 dp spacing as first and a 69 dp width as second, in
            // pixels, in the pair set as the adapter's layoutConfig.
            itemDimens.first = CoreUtils.dip2px(this, 2.0F);
            int itemWidth = CoreUtils.dip2px(this, 69.0F);
            int screenWidth = CoreUtils.getMetrics().widthPixels;
            itemDimens.second = itemWidth;
            thumbnailAdapter.gplayConfig = new ForwardingHandler(this, 2);
            thumbnailRecycler.setAdapter(thumbnailAdapter);


            pictureGallery.setVerticalFadingEdgeEnabled(false);
            pictureGallery.setHorizontalFadingEdgeEnabled(false);
            pictureGallery.setDetector(this, new GestureDetector(this, new GestureListener()));

            pictureAdapter = new GalleryAdapter(this);
            pictureAdapter.items = new ArrayList<>();
            pictureAdapter.context = this;

            pictureAdapter.loadingUri = "asset:///bmp_display_loading.webp";

            pictureGallery.setOnItemSelectedListener(new PlayerListScrollListener(this));
            pictureGallery.setAdapter(pictureAdapter);


            // Reads the config from the first thumbnail's file, so image mode needs at least one
            // entry in the list.
            GemPlayNormalConfig normalConfig = new GemPlayNormalConfig();
            GemRead GEMReader = new GemRead();
            GEMReader.gemGetPlayNormalConfig(thumbnailInfoList.get(0).getLocalPath(), normalConfig);
            // Screenshots are blocked when the file sets nDisableSnapshot, and also, for type 4,
            // when the stored user parameters set it.
            if (normalConfig.nDisableSnapshot > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

            if (normalConfig.dwCPFileType == 4L) {
                UserSettings.getInstance();
                DrmUSBCoppUserParam drmUSBCoppUserParam = UserSettings.getPwConfig();
                if (drmUSBCoppUserParam != null && drmUSBCoppUserParam.nDisableSnapshot > 0) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } else {
            // Video mode keeps the screen on and starts with the controls, the top and bottom bars
            // and the lock button hidden.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            videoInfoList = intent.getParcelableArrayListExtra("kan_video_info_array");

            pictureGallery.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            bottomThumbnailLayout.setVisibility(View.GONE);

            previewLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            screenLockButton.setVisibility(View.GONE);

            orientationListener = new OrientationListener(this);
            orientationListener.notifiedOrientation = 0;
            orientationListener.callback = new ForwardingHandler(this, 2);

            playPauseButton.setOnClickListener(new PlaybackControlListener(this, 1));
            // The bar runs from 0 to 600, and its midpoint 300 stands for 1.0x.
            speedSeekBar.setMax(600);
            speedSeekBar.setProgress(300);
            speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // The upper half is linear from 1x to 4x: 450 gives 2.5 and 600 gives 4.0.
                        // The lower half runs from 0.25x to 1x: 0 gives 0.25 and 150 gives 0.625.
                        if (progress >= 300) {
                            playbackSpeed = (progress - 300) / 100.0 + 1;
                        } else {
                            playbackSpeed = 0.25 + progress * 0.75 / 300;
                        }
                        // While dragging, only the label updates; the speed reaches the player
                        // when the drag ends.
                        updateSpeedUi(true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    updateSpeedUi(false);
                }
            });
            progressSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Each user move seeks at once. Tracking holds the auto-hide of the
                        // controls for the length of the drag and restarts it on release.
                        videoView.seekTo(progress);
                        updateProgressUi(progress, videoView.getDuration());
                    }
                }

                @Override
                public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                    seeking = true;
                    videoView.removeHideDockViewRunnable();
                }

                @Override
                public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                    seeking = false;
                    videoView.HideDockViewRunnable();
                }
            });

            // The video view's tag holds the seek target; it starts at 0 and onPause updates it.
            videoView.setTag(startIndex);
            faqList.clear();
            normalConfig = new GemPlayNormalConfig();
            GemRead GEMReader = new GemRead();
            GEMReader.gemGetPlayNormalConfig(EditorUtils.getSmartUriPath(this, localPath), normalConfig);
            // FAQs are read from the file only when nAntiCopyMode is not 1; the loop runs
            // nAntiCopyNum times.
            if (normalConfig.nAntiCopyMode != 1L) {
                for (int i = 0; i < normalConfig.nAntiCopyNum; i++) {
                    GemPlayFAQ faq = new GemPlayFAQ();
                    GEMReader.gemGetFAQ(EditorUtils.getSmartUriPath(this, localPath), i, faq);
                    faqList.add(faq);
                }
            }
            Log.e(tag, "onCreate: " + normalConfig);
            if (normalConfig.nDisableSnapshot > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // For type 3, the stored decode licence decides seeking; without enableSeekTo the
            // rewind and forward buttons are hidden and the progress bar is disabled.
            if (normalConfig.dwCPFileType == 3L) {
                GemDecodeLicenceVal val = new GemDecodeLicenceVal();
                UserSettings.getInstance();
                UserSettings.loadDecodeLicence(val);
                if (!val.enableSeekTo) {
                    findViewById(R.id.btnRewind).setVisibility(View.GONE);
                    findViewById(R.id.btnForward).setVisibility(View.GONE);
                    progressSeekBar.setEnabled(false);
                }
            } else if (normalConfig.dwCPFileType == 4L) {
                UserSettings.getInstance();
                DrmUSBCoppUserParam drmUSBCoppUserParam = UserSettings.getPwConfig();
                if (drmUSBCoppUserParam != null && drmUSBCoppUserParam.nDisableSnapshot > 0) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }

            UserSettings.getInstance();
            // Each switch state comes from preferences, and the field copies the checked state;
            // the option row for repeat is hidden while auto-play-next is on.
            repeatPlaySwitch.setChecked(UserSettings.getPrefs().getBoolean("videorepeatplay", false));
            repeatPlay = repeatPlaySwitch.isChecked();
            repeatPlaySwitch.setOnCheckedChangeListener(new com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2(this, 7));
            UserSettings.getInstance();
            autoPlayNextSwitch.setChecked(UserSettings.getPrefs().getBoolean("autoplaynextvideo", false));
            autoPlayNext = autoPlayNextSwitch.isChecked();
            repeatPlayLayout.setVisibility(autoPlayNext ? View.GONE : View.VISIBLE);
            autoPlayNextSwitch.setOnCheckedChangeListener(new com.google.firebase.crashlytics.internal.concurrency.b(this, 3));

            findViewById(R.id.btnRewind).setOnClickListener(new PlaybackRewindListener(this, 1));
            findViewById(R.id.btnForward).setOnClickListener(new PlaybackForwardListener(this, 1));

            // Called at startup as well, so video mode opens full screen in portrait.
            setFullScreen();

            videoView.setPlayerListener(new com.google.firebase.crashlytics.VideoMessageForwarder(this, 3));
            slow4xView.setOnClickListener(new NavClickListener(this, 3));
            slow3xView.setOnClickListener(new PlaybackControlListener(this, 0));
            slow2xView.setOnClickListener(new VipMultiClickListener(this, 3));
            normalSpeedView.setOnClickListener(new com.google.android.material.search.n_2(this, 5));
            fast2xView.setOnClickListener(new PlaybackRewindListener(this, 0));
            fast3xView.setOnClickListener(new PlaybackForwardListener(this, 0));
            fast4xView.setOnClickListener(new UserClickListener(this, 1));
            settingMoreLayout.setOnClickListener(new PositiveButtonListener(this, 2));
            settingMoreLayout.setVisibility(View.GONE);
            videoTitleExtraView.setOnClickListener(new ToolbarClickListener(this, 3));
            screenLockButton.setOnClickListener(new PlayerTapListener(this, 0));

            videoTitleView.setText(currentCloudPath.substring(currentCloudPath.indexOf("\\") + 1));
            videoView.setGemPlayerListener(new DockController(this));
            // setPath must come before prepare so that the player opens the chosen inside file;
            // the seek to the saved position follows prepare.
            videoView.setPath(EditorUtils.getSmartUriPath(this, localPath), currentCloudPath, insidePassword, commonPassword);
            videoView.prepare();
            if (needSeekOnResume) {
                videoView.seekTo((int) videoView.getTag());
            }
            needSeekOnResume = false;

            View bottomView = findViewById(R.id.bottomLayout);
            ViewGroup.LayoutParams bottomLayoutParams = bottomView.getLayoutParams();
            if (bottomLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams bottomLinearLayoutParams = (LinearLayout.LayoutParams) bottomLayoutParams;

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // The bottom margin is 15 dp, or 100 dp when the real display is larger than the
                // usable area in either dimension, for example a real height of 2400 against 2280
                // usable pixels.
                float bottom = 15.0f;
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                    display.getRealMetrics(realDisplayMetrics);
                    int realHeight = realDisplayMetrics.heightPixels;
                    int realWidth = realDisplayMetrics.widthPixels;

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);
                    int displayHeight = displayMetrics.heightPixels;
                    int displayWidth = displayMetrics.widthPixels;
                    boolean hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
                    if (hasNavigationBar) {
                        bottom = 100.0f;
                    }
                }
                bottomLinearLayoutParams.bottomMargin = CoreUtils.dpToPixel(bottom);
                bottomView.setLayoutParams(bottomLinearLayoutParams);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancels the watermark timer; in video mode it also removes the overlays and closes the
        // player. The orientation callback is detached, and the loading bitmap is recycled and
        // nulled so it is not drawn again.
        super.onDestroy();
        cancelWatermarkTimer();
        Log.e(logTag, "onDestroy: " + this);
        if (!fileType.equals("image")) {
            videoView.clearImage();
            videoView.closePlayer();
        }
        if (orientationListener != null) {
            orientationListener.callback = null;
            orientationListener = null;
        }
        if (loadingBitmap != null) {
            loadingBitmap.recycle();
            loadingBitmap = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(logTag, "onPause: " + this);
        // Saves the position twice: in the view's tag for the seek in onCreate, and in
        // savedPosition for ResumeRunnable. The video is paused before onBackStack is called.
        if (!fileType.equals("image")) {
            this.needSeekOnResume = true;
            this.videoView.setTag(this.videoView.getPosition());
            pausePlayback();
            this.savedPosition = this.videoView.getPosition();
            this.videoView.onBackStack();
        }
    }

    /**
     * A single runnable instance lets onResume remove a pending post before adding a new one.
     */
    public final ResumeRunnable resumeRunnable = new ResumeRunnable();
    /**
     * -1 means no position has been saved yet; onResume posts the resume only for values of 0 or
     * more.
     */
    public int savedPosition = -1;

    @Override
    public void onResume() {
        super.onResume();
        Log.e(logTag, "onResume: " + this.savedPosition + " " + this);
        if (!fileType.equals("image") && this.savedPosition >= 0) {
            // The pending resume is removed before posting, so quick repeated resumes lead to a
            // single resume after 300 ms.
            this.messageHandler.removeCallbacks(resumeRunnable);
            this.messageHandler.postDelayed(resumeRunnable, 300);
        }
    }

    @Override
    public void onStart() {
        // Logs only; start and stop need no work here because pausing and resuming are handled in
        // onPause and onResume.
        super.onStart();
        Log.e(logTag, "onStart: " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(logTag, "onStop: " + this);
    }
}
