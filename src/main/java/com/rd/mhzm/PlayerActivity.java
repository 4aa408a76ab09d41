/*
 * Shows a set of images in a swipe gallery with a thumbnail strip, or plays a protected video with
 * speed, repeat, auto-next and lock controls, choosing the mode from the type extra in onCreate.
 * In video mode, onStart sets the source and starts playback on a short-delayed thread. Player
 * message ids are forwarded as what 201 messages to a main-looper handler, which adds watermarks
 * on start (code 1) and decides repeat, next or stop on end (code 6). Progress callbacks drive the
 * seek bar and raise anti-copy question dialogs. State shared across these paths includes
 * playConfig, playbackSpeed, questionShowing, screenLocked and the resume position kept in the
 * video view's tag.
 */
package com.rd.mhzm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import screen.secure.capture.guard.util.ScreenCaptureGuard;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayFAQ;
import com.quarefen.kernel.GemPlayNoPwConfig;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.quarefen.kernel.KanPlayer;
import com.rd.mhzm.adapter.GalleryAdapter;
import com.rd.mhzm.listener.MessageListener;
import com.rd.mhzm.listener.PlayerListener;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.rd.mhzm.ui.PicGallery;
import com.rd.mhzm.utils.OrientationHelper;
import com.rd.mhzm.utils.SignUtils;
import com.rd.mhzm.utils.SettingsManager;
import com.rd.mhzm.utils.TimeUtils;
import com.rd.mhzm.utils.DialogUtils;
import com.rd.player.widget.RdVideoView;
import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;
import com.talnevex.recyclerview_gallery.GalleryLayoutManager;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter.Aux;
import com.talnevex.recyclerview_gallery.RecyclerViewAutoCenterAdapter.HViewHolder;
import com.talnevex.recyclerview_gallery.SpeedRecyclerView;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放页面.
 * 
 * 
 */
public class PlayerActivity extends BaseActivity {

	/**
	 * Id returned by addImage for the moving watermark; the timer task passes it to updateImagePos
	 * on each tick, so it must be set before scheduleWatermark runs.
	 */
	long					watermarkImageId;

	/**
	 * Feeds mPicGallery; its data is replaced with the current thumbnail and up to two neighbours
	 * each time the thumbnail strip's listener runs.
	 */
	private GalleryAdapter	galleryAdapter;

	/**
	 * 横向jgallary.
	 */
	@BindView(R.id.mgalleryPic)
	PicGallery				mPicGallery;

	/**
	 * 视频播放器.
	 */
	@BindView(R.id.displayPlayer)
	RdVideoView				mRdVideoView;

	@BindView(R.id.tvTitleName)
	TextView				mTvTitleName;

	@BindView(R.id.rlPreview)
	RelativeLayout			mRlPreview;
	@BindView(R.id.rlVideoRepeatPlay)
	RelativeLayout			mrlVideoRepeatPlay;

	/**
	 * 视频详细播放页面top部分.
	 */
	@BindView(R.id.rlVideoTitleBar)
	RelativeLayout			mrlVideoTitleBar;

	/**
	 * 浏览时顶部布局.
	 */
	@BindView(R.id.rlTitleBar)
	RelativeLayout			mrlTitleBar;

	/**
	 * 视频播放时标题名称.
	 */
	@BindView(R.id.tvVideoTitleName)
	TextView				mTvVideoTitleName;

	/**
	 * 视频播放时扩展功能.
	 */
	@BindView(R.id.tvVideoTitleExtra)
	TextView				mTvVideoTitleExtra;

	/**
	 * 视频详细播放时锁屏.
	 */
	@BindView(R.id.tvScreenLock)
	ImageView				mtvScreenLock;

	/**
	 * 视频详细播放页面top部分.
	 */
	@BindView(R.id.llVideoDetailPlayerTop)
	LinearLayout			mllVideoDetailPlayerTop;

	/**
	 * 视频详细播放页面bottom部分.
	 */
	@BindView(R.id.llVideoDetailPlayerBottom)
	LinearLayout			mllVideoDetailPlayerBottom;

	/**
	 * 视频播放进度条.
	 */
	@BindView(R.id.sbPlayer)
	SeekBar					msbPlayer;

	/**
	 * 视频播放暂停控制按钮.
	 */
	@BindView(R.id.btnVideoPlayOrPause)
	ImageView				mbtnVideoPlayOrPause;

	/**
	 * 视频设置详细扩展.
	 */
	@BindView(R.id.llSettingMore)
	LinearLayout			mllSettingMore;

	/**
	 * 底部详细预览区域.
	 */
	@BindView(R.id.flBottomThumbnail)
	FrameLayout				mflBottomThumbnail;

	/**
	 * 底部详细预览区域RecyleView.
	 */
	@BindView(R.id.recyclerViewThumbnail)
	SpeedRecyclerView		mRecyclerViewThumbnail;

	/**
	 * Built from imageInfos and loadingBitmap in initThumbnailGallery and set as the strip's
	 * adapter.
	 */
	RecyclerViewAutoCenterAdapter	thumbnailAdapter;

	/**
	 * 本地路径.
	 */
	private String			localPath;
	/**
	 * Entry path inside the container; defaults to an empty string, which also selects local-path
	 * matching in onCreate. In video mode playVideoAt replaces it, and playNextVideo looks it up
	 * in videoInfos.
	 */
	private String			fileInsideName;
	/**
	 * "image" selects gallery mode; other values take the video branch in onCreate and the
	 * lifecycle methods, but initVideoPlayer only plays for "video". Every lifecycle method calls
	 * equals on it, so the extra must be present.
	 */
	private String			fileType;
	/**
	 * Empty string when the extra is missing; passed unchanged to setVideoSource.
	 */
	private String			commonPw;
	/**
	 * Filled from the file in onCreate, then overwritten key by key from saved JSON on each start
	 * message; the progress callback and the watermark code both read it.
	 */
	private GemPlayNormalConfig		playConfig;

	/**
	 * 默认密码.
	 */
	private String			insidePw;

	@BindView(R.id.etvVideoSpeed)
	TextView				mTvVideoSpeed;
	/**
	 * Preset speed buttons; initVideoPlayer gives them fixed speeds from 0.25 to 4.
	 */
	@BindView(R.id.tv1)
	TextView				mTv1x;
	@BindView(R.id.tvFast_2)
	TextView				mTvFast2x;
	@BindView(R.id.tvFast_3)
	TextView				mTvFast3x;
	@BindView(R.id.tvFast_4)
	TextView				mTvFast4x;

	/**
	 * Shows playbackSpeed with two decimals, for example 0.333 as "0.33x".
	 */
	@BindView(R.id.tvShowVideoSpeed)
	TextView				mTvShowVideoSpeed;
	/**
	 * Speed slider with range 0 to 600; 300 is 1x, matching the initial playbackSpeed of 1.
	 */
	@BindView(R.id.sbVideoSpeed)
	SeekBar					msbVideoSpeed;

	@BindView(R.id.tvSlow_2)
	TextView				mTvSlow2x;
	@BindView(R.id.tvSlow_3)
	TextView				mTvSlow3x;
	@BindView(R.id.tvSlow_4)
	TextView				mTvSlow4x;
	/**
	 * 是否自动播放下一个.
	 */
	@BindView(R.id.sbAutoPlayNext)
	SwitchButton			msbAutoPlayNext;
	/**
	 * Persisted through SettingsManager; hidden while auto-play-next is on, because the end
	 * handler checks autoPlayNext first.
	 */
	@BindView(R.id.sbVideoRepeatPlay)
	SwitchButton			msbVideoRepeatPlay;

	/**
	 * Bound to the main looper so player messages, whatever thread they arrive on, update views on
	 * the UI thread. It is created in onCreate and must exist before initVideoPlayer's listener
	 * can post to it.
	 */
	private Handler			messageHandler;
	private boolean			repeatPlay;
	private boolean			screenLocked;
	private boolean			autoPlayNext;
	/**
	 * Set when back closes the activity in portrait; the end-of-playback handler then clears it
	 * instead of restarting or advancing.
	 */
	private boolean			exitRequested;

	/**
	 * Watermark timer and task; cancelWatermarkTimer clears both before rescheduling and in
	 * onDestroy.
	 */
	private Timer			watermarkTimer;
	private TimerTask		watermarkTask;
	/**
	 * Questions read from the file when nAntiCopyMode is not 1; each nTime is in minutes.
	 */
	private ArrayList<GemPlayFAQ>	faqs		= new ArrayList<GemPlayFAQ>();
	/**
	 * Keeps a second dialog from opening while progress ticks are still inside a question's
	 * window; it is cleared 500 ms after a correct answer, once playback has resumed.
	 */
	private boolean			questionShowing;
	/**
	 * Copies of the intent's image entries; in container mode each copy also gets cloud path, type
	 * "gem" and a password.
	 */
	private ArrayList<KanBaseInfo>	imageInfos	= new ArrayList<KanBaseInfo>();
	/**
	 * Replaced by the intent's video list in video mode; playNextVideo and the end handler use its
	 * size and cloud paths.
	 */
	private ArrayList<KanBaseInfo>	videoInfos	= new ArrayList<KanBaseInfo>();
	/**
	 * True while the user drags msbPlayer; progress ticks still move the bar but skip the question
	 * checks.
	 */
	private boolean			seeking;
	/**
	 * Set in onPause; the start thread in initVideoPlayer then seeks to the position saved in the
	 * video view's tag and clears it.
	 */
	private boolean			restorePosition;
	/**
	 * Filled from saved JSON in createWatermarkBitmap, together with licenceConfig.
	 */
	private GemPlayNoPwConfig		noPwConfig	= new GemPlayNoPwConfig();
	private GemDecodeLicenceVal		licenceConfig	= new GemDecodeLicenceVal();

	/**
	 * Corner index 0 to 3 used on the previous tick, so the next tick can pick a different corner.
	 */
	int						lastWatermarkPosition	= 0;

	/**
	 * 默认loading图片
	 */
	public Bitmap			loadingBitmap;
	/**
	 * Created only in video mode, so it stays null for images; onDestroy and pausePlayback check
	 * for that.
	 */
	private OrientationHelper	orientationHelper;

	/**
	 * Lets a view's click share the same back handling.
	 */
	public void onBack(View v) {
		onBackPressed();
	}

	/**
	 * In video mode the first back from sensor landscape returns to portrait; the next one marks
	 * the exit and finishes. Image mode uses the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (!fileType.equals("image")) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				switchToPortrait();
			} else {
				exitRequested = true;
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// onConfigurationChanged 屏幕方向改变
		super.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the intent extras, copies the image list and picks the selected index, then sets
		// up either the image gallery or the video controls.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kan_player);
		
		ButterKnife.bind(this);
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bmp_pic_loading);
		localPath = getIntent().getStringExtra("kan_file_local_path");
		fileInsideName = getIntent()
				.getStringExtra("kan_file_inside_name");
		if (TextUtils.isEmpty(fileInsideName)) {
			fileInsideName = "";
		}
		insidePw = getIntent().getStringExtra("kan_file_inside_pw");
		commonPw = getIntent().getStringExtra("kani_file_common_pw");
		if (TextUtils.isEmpty(commonPw)) {
			commonPw = "";
		}
		fileType = getIntent().getStringExtra("kan_file_inside_type");
		ArrayList<KanBaseInfo> array = getIntent().getParcelableArrayListExtra(
				"kan_image_info_array");

		// Index of the image to open first, read later by initThumbnailGallery; it stays 0 when no
		// entry matches.
		mRecyclerViewThumbnail.setTag(0);
		if (array != null) {
			for (KanBaseInfo kanBaseInfo : array) {
				KanBaseInfo info = new KanBaseInfo();
				info.setLocalPath(kanBaseInfo.getLocalPath());
				info.setTitle(kanBaseInfo.getTitle());
				// With an inside name, entries are matched by cloud path against fileInsideName;
				// otherwise by local path against localPath.
				if (!TextUtils.isEmpty(fileInsideName)) {
					info.setCloudPath(kanBaseInfo.getCloudPath());
					info.setType("gem");
					// 加密文件，默认密码为1
					String pw = insidePw == null ? "1" : insidePw;
					info.setAllInfo(pw);
					if (kanBaseInfo.getCloudPath().equals(
							fileInsideName)) {
						mRecyclerViewThumbnail.setTag(array
								.indexOf(kanBaseInfo));
					}
				} else {
					if (kanBaseInfo.getLocalPath().equals(
							localPath)) {
						mRecyclerViewThumbnail.setTag(array
								.indexOf(kanBaseInfo));
					}
				}
				imageInfos.add(info);
			}
		}

		if (fileType.equals("image")) {
			// 图片
			mRlPreview.setVisibility(View.GONE);
			mPicGallery.setVisibility(View.VISIBLE);
			mrlTitleBar.setVisibility(View.VISIBLE);
			mflBottomThumbnail.setVisibility(View.VISIBLE);
			initThumbnailGallery();
			initImageGallery();
			GemPlayNormalConfig config = new GemPlayNormalConfig();
			// Reads snapshot settings from the first image only, so this mode needs a non-empty
			// image list.
			new GemRead().gemGetPlayNormalConfig(
					imageInfos.get(0).getLocalPath(), config);
			if (config.nDisableSnapshot > 0) {
				ScreenCaptureGuard.disableCapture(this);
			}
		} else {
			// 视频
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Overwrites the empty initial list; a missing extra leaves it null, and the end
			// handler calls size on it.
			videoInfos = getIntent().getParcelableArrayListExtra("kan_video_info_array");
			mPicGallery.setVisibility(View.GONE);
			mrlTitleBar.setVisibility(View.GONE);
			mflBottomThumbnail.setVisibility(View.GONE);
			mRlPreview.setVisibility(View.VISIBLE);
			mllVideoDetailPlayerTop.setVisibility(View.GONE);
			mllVideoDetailPlayerBottom.setVisibility(View.GONE);
			mtvScreenLock.setVisibility(View.GONE);

			orientationHelper = new OrientationHelper(PlayerActivity.this);
			orientationHelper.setOrientationListener(new OrientationHelper.OrientationListener() {

				@Override
				public void onOrientationChanged(int orientation) {
					// 0 and 180 both lock portrait; 90 and 270 switch to landscape only while
					// getState returns 3, the same state updateSpeedLabel needs before it applies
					// a speed.
					switch (orientation) {
					case 0:
						// 竖屏
						switchToPortrait();
						break;
					case 90:
					case 270:
						if (mRdVideoView.getKanPlayer().getState() == 3) {
							// 强制横屏方向
							switchToLandscape();
						}
						break;
					case 180:
						// 反向竖屏
						switchToPortrait();
						break;

					default:
						break;
					}
				}
			});
			mbtnVideoPlayOrPause.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The resume path clears the stop flag before resumePlayback so that playback
					// can start again.
					if (mRdVideoView.isPlaying()) {
						pausePlayback();
					} else {
						mRdVideoView.setStop(false);
						resumePlayback();
						mRdVideoView.onPlayResumed();
					}
				}

			});
			msbVideoSpeed.setMax(600);
			msbVideoSpeed.setProgress(300);
			msbVideoSpeed
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							updateSpeedLabel(false);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							if (fromUser) {
								// Each half of the slider maps to its own range and both meet at
								// 1x at 300. For example 600 gives 1+3=4.0, 400 gives 2.0, 150
								// gives 0.25+0.375=0.625 and 0 gives 0.25. While dragging, only
								// the label changes; releasing passes false so the speed is
								// applied.
								if (progress >= 300) {
									playbackSpeed = 1 + (progress - 300) / 100d;
								} else {
									playbackSpeed = 0.25 + progress * 0.75 / 300;
								}
								updateSpeedLabel(true);
							}
						}
					});

			msbPlayer
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Releasing restarts the auto-hide countdown that was cancelled when
							// dragging began.
							seeking = false;
							mRdVideoView.scheduleHideControls();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							seeking = true;
							mRdVideoView.cancelHideControls();
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							if (fromUser) {
								// Seeks on each user move; the bar's max and progress come from
								// onProgress, so progress uses the player's position units.
								mRdVideoView.getKanPlayer().seekTo(progress);
							}
						}
					});
			// Default resume position until onPause stores a real one.
			mRdVideoView.setTag(0);

			faqs.clear();
			playConfig = new GemPlayNormalConfig();
			GemRead gemRead = new GemRead();
			gemRead.gemGetPlayNormalConfig(localPath, playConfig);
			// Any mode other than 1 loads nAntiCopyNum questions by index; mode 1 uses generated
			// sums in the progress callback instead.
			if (playConfig.nAntiCopyMode != 1) {
				// 不是自动模式需要获取问答问题
				for (int i = 0; i < playConfig.nAntiCopyNum; i++) {
					GemPlayFAQ faq = new GemPlayFAQ();
					gemRead.gemGetFAQ(localPath, i, faq);
					faqs.add(faq);
				}
			}
			if (playConfig.nDisableSnapshot > 0) {
				ScreenCaptureGuard.disableCapture(this);
			}
			// Must come before onStart, whose player listener posts to this handler.
			initMessageHandler();
			// Restores the saved repeat choice, and the listener writes later changes back to
			// settings.
			msbVideoRepeatPlay.setChecked(SettingsManager.getInstance().isRepeatPlay());
			repeatPlay = msbVideoRepeatPlay.isChecked();
			msbVideoRepeatPlay
					.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(SwitchButton view, boolean isChecked) {
							SettingsManager.getInstance().setRepeatPlay(isChecked);
							repeatPlay = isChecked;
						}
					});

			msbAutoPlayNext.setChecked(SettingsManager.getInstance().isAutoPlayNext());
			autoPlayNext = msbAutoPlayNext.isChecked();
			// The repeat option is only shown when auto-next is off.
			mrlVideoRepeatPlay.setVisibility(autoPlayNext ? View.GONE
					: View.VISIBLE);
			msbAutoPlayNext
					.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(SwitchButton view, boolean isChecked) {
							SettingsManager.getInstance().setAutoPlayNext(isChecked);
							autoPlayNext = isChecked;
							mrlVideoRepeatPlay.setVisibility(autoPlayNext ? View.GONE
									: View.VISIBLE);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so its task stops touching the player; overlays are cleared
		// before the player is released.
		super.onDestroy();
		cancelWatermarkTimer();
		if (!fileType.equals("image")) {
			mRdVideoView.getKanPlayer().clearImage();
			mRdVideoView.release();
		}
		if (orientationHelper != null) {
			orientationHelper.setOrientationListener(null);
			orientationHelper = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current position in the view tag and flags it, so the start thread in
		// initVideoPlayer seeks back there after onStart.
		if (!fileType.equals("image")) {
			restorePosition = true;
			mRdVideoView.setTag(mRdVideoView.getKanPlayer().getPosition());
			pausePlayback();
			mRdVideoView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!fileType.equals("image")) {
			mRdVideoView.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so listeners and the video source are set again each time the
		// activity becomes visible.
		initVideoPlayer();
	}

	private void initVideoPlayer() {
		if (fileType.equals("video")) {
			// 如果是视频
			switchToPortrait();
			mRdVideoView.getKanPlayer();
			// Forwards each player message id to messageHandler as what 201 with the id under
			// "code", moving handling onto the main looper.
			KanPlayer.setPlayerListener(new MessageListener() {

				@Override
				public void onMessage(int messageId) {
					Log.e("KanPlayer",
							"MessageNotify: " + messageId);
					Message msg = messageHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("code", messageId);
					msg.setData(bundle);
					msg.what = 201;
					messageHandler.sendMessage(msg);
				}
			});
			mTvSlow4x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each preset sets a fixed speed and passes false, so it takes effect at once
					// if the player is in state 3; the slider's position is not changed.
					playbackSpeed = 0.25;
					updateSpeedLabel(false);
				}
			});
			mTvSlow3x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 0.333;
					updateSpeedLabel(false);
				}
			});
			mTvSlow2x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 0.5;
					updateSpeedLabel(false);
				}
			});
			mTv1x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 1;
					updateSpeedLabel(false);
				}
			});
			mTvFast2x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 2;
					updateSpeedLabel(false);
				}
			});
			mTvFast3x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 3;
					updateSpeedLabel(false);
				}
			});
			mTvFast4x.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playbackSpeed = 4;
					updateSpeedLabel(false);
				}
			});
			mllSettingMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// isShown is read before the toggle; if the panel is open, the hide countdown
					// restarts and the panel closes, otherwise it opens.
					if (mllSettingMore.isShown()) {
						mRdVideoView.cancelHideControls();
						mRdVideoView.scheduleHideControls();
					}
					mllSettingMore
							.setVisibility(mllSettingMore.isShown() ? View.GONE
									: View.VISIBLE);
					updateSpeedLabel(true);
				}
			});
			mllSettingMore.setVisibility(View.GONE);
			mTvVideoTitleExtra.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mllSettingMore.isShown()) {
						mRdVideoView.cancelHideControls();
						mRdVideoView.scheduleHideControls();
					}
					mllSettingMore
							.setVisibility(mllSettingMore.isShown() ? View.GONE
									: View.VISIBLE);
					updateSpeedLabel(true);
				}
			});
			mtvScreenLock.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// While the settings panel is open, a tap on the lock only closes the panel.
					// Otherwise it toggles the lock, and the top and bottom bars become INVISIBLE,
					// keeping their layout space, while locked.
					if (mllSettingMore.isShown()) {
						mRdVideoView.cancelHideControls();
						mRdVideoView.scheduleHideControls();
						mllSettingMore.setVisibility(mllSettingMore.isShown() ? View.GONE
								: View.VISIBLE);
						return;
					}
					screenLocked = !screenLocked;
					mRdVideoView.cancelHideControls();
					mRdVideoView.scheduleHideControls();
					if (screenLocked) {
						setImageResource(R.id.bntScreenLock,
								R.drawable.video_screen_lock);
					} else {
						setImageResource(R.id.bntScreenLock,
								R.drawable.video_screen_unlock);
					}
					mllVideoDetailPlayerTop.setVisibility(screenLocked ? View.INVISIBLE
							: View.VISIBLE);
					mllVideoDetailPlayerBottom
							.setVisibility(screenLocked ? View.INVISIBLE
									: View.VISIBLE);
				}
			});
			// Title is the text after the first backslash, for example "dir\clip" gives "clip";
			// with no backslash indexOf returns -1 and the whole name is shown.
			mTvVideoTitleName.setText(fileInsideName.substring(fileInsideName
					.indexOf("\\") + 1));
			mRdVideoView
					.setGemPlayerListener(new PlayerListener() {
						@Override
						public void onProgress(final int duration,
								final int position) {
							// Posts the view updates to the UI thread, because views must not be
							// touched from another thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setText(R.id.tvVideoPlayTime, TimeUtils.formatTime(position));
									// Passes the remaining time negated, for example duration
									// 60000 and position 15000 give -45000.
									setText(R.id.tvVideoPlayRemainTime,
											TimeUtils.formatTime(-(duration - position)));
									msbPlayer.setMax(duration);
									msbPlayer.setProgress(position);
									if (seeking) {
										return;
									}
									if (playConfig.nAntiCopyMode != 1) {
										// The scan stops at the first question whose nTime is 0,
										// so later questions are not checked on that tick.
										for (int i = 0; i < faqs.size(); i++) {
											final GemPlayFAQ faq = faqs.get(i);
											long time = faq.nTime;
											if (time == 0) {
												return;
											}
											// Minutes to milliseconds with a window of plus or
											// minus 100: nTime 2 gives 120000, which fires for
											// positions above 119900 and below 120100.
											time = time * 1000 * 60;
											if (position > (time - 100)
													&& position < (time + 100)) {
												if (questionShowing) {
													return;
												}
												questionShowing = true;
												mRdVideoView.setStop(true);
												pausePlayback();
												final View view = LayoutInflater
														.from(PlayerActivity.this)
														.inflate(
																R.layout.layout_play_question_tip,
																null);
												final Dialog dialog = DialogUtils
														.showDialog(PlayerActivity.this,
																view, false);
												((TextView) view
														.findViewById(R.id.tvDownloadTipText))
														.setText(faq.szQueation);
												view.findViewById(R.id.tvDownload)
														.setOnClickListener(
																new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		String answer = ((EditText) view
																				.findViewById(R.id.etAnswer))
																				.getText()
																				.toString();
																		// Exact string comparison; a wrong answer keeps the
																		// dialog open and shows a toast.
																		if (answer
																				.equals(faq.szAnswer)) {
																			dialog.cancel();
																			mRdVideoView
																					.setStop(false);
																			resumePlayback();
																			mRdVideoView
																					.postDelayed(
																							new Runnable() {

																								@Override
																								public void run() {
																									questionShowing = false;
																									mRdVideoView
																											.scheduleHideControls();
																								}
																							},
																							500);
																		} else {
																			showToast(getString(R.string.play_answer_error));
																		}
																	}
																});
												// Only one question is handled per tick.
												break;
											}
										}
									} else {
										if (playConfig.nAntiCopyAutoFreq != 0) {
											// Fires once per nAntiCopyAutoFreq minutes, never in
											// the first interval. With 5 minutes, time is 300000:
											// position 299950 gives 300050, quotient 1, remainder
											// 50, so it fires; 300000 gives remainder 100 and does
											// not. The window is 299900 to 299999.
											long time = playConfig.nAntiCopyAutoFreq * 1000 * 60;
											if ((position + 100) / time > 0) {
												if ((position + 100) % time < 100) {
													if (questionShowing) {
														return;
													}
													questionShowing = true;
													mRdVideoView.setStop(true);
													pausePlayback();
													Random random = new Random();
													// Each operand is 0 to 8; the question is string
													// concatenation and the answer is int addition, for
													// example 4 and 7 give "4+7=" and "11".
													final int n1 = random.nextInt(9);
													final int n2 = random.nextInt(9);
													final String strQuestion = n1
															+ "+" + n2 + "=";
													final String answer = n1
															+ n2 + "";
													final View view = LayoutInflater
															.from(PlayerActivity.this)
															.inflate(
																	R.layout.layout_play_question_tip,
																	null);
													final Dialog dialog = DialogUtils
															.showDialog(PlayerActivity.this,
																	view,
																	false);
													((TextView) view
															.findViewById(R.id.tvDownloadTipText))
															.setText(strQuestion);
													view.findViewById(R.id.tvDownload)
															.setOnClickListener(
																	new OnClickListener() {
																		@Override
																		public void onClick(
																				View v) {
																			String inputAnswer = ((EditText) view
																					.findViewById(R.id.etAnswer))
																					.getText()
																					.toString();
																			if (inputAnswer
																					.equals(answer)) {
																				dialog.cancel();
																				mRdVideoView
																						.setStop(false);
																				resumePlayback();
																				mRdVideoView
																						.postDelayed(
																								new Runnable() {

																									@Override
																									public void run() {
																										questionShowing = false;
																										mRdVideoView
																												.scheduleHideControls();
																									}
																								},
																								500);
																			} else {
																				showToast(getString(R.string.play_answer_error));
																			}
																		}
																	});
												}
											}
										}
									}
								}

							});
						}

						@Override
						public void onControlsVisibilityChanged(
								boolean isShowControls) {
							// While the settings panel is visible the controls stay as they are;
							// while locked only the lock button follows visibility. Hiding also
							// hides the navigation bar when there is one.
							if (mllSettingMore.getVisibility() == View.VISIBLE) {
								return;
							}
							if (screenLocked) {
								mtvScreenLock
										.setVisibility(isShowControls ? View.VISIBLE
												: View.INVISIBLE);
							} else {
								mllVideoDetailPlayerTop
										.setVisibility(isShowControls ? View.VISIBLE
												: View.INVISIBLE);
								mllVideoDetailPlayerBottom
										.setVisibility(isShowControls ? View.VISIBLE
												: View.INVISIBLE);
								mtvScreenLock
										.setVisibility(isShowControls ? View.VISIBLE
												: View.INVISIBLE);
							}
							if (!isShowControls) {
								if (SignUtils.hasNavigationBar()) {
									SignUtils
											.getDecorView(PlayerActivity.this)
											.setSystemUiVisibility(
													View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
								}
							}
						}
					});
			// Sets the source, then starts on a background thread after 200 ms. A pending restore
			// seeks to the tag value, which must hold an Integer.
			mRdVideoView.setVideoSource(localPath, fileInsideName,
					insidePw, commonPw);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mRdVideoView.startPlay();
					if (restorePosition) {
						mRdVideoView.getKanPlayer().seekTo(
								(Integer) mRdVideoView.getTag());
					}
					restorePosition = false;
				}
			}).start();
		}
	}

	private void initThumbnailGallery() {
		// Builds the horizontal thumbnail strip, starting from the index stored in its tag.
		mRecyclerViewThumbnail.setFlingAble(false);
		GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(0);
		galleryLayoutManager.a(mRecyclerViewThumbnail, (Integer)mRecyclerViewThumbnail.getTag());
		galleryLayoutManager.a(true);
		galleryLayoutManager.a(new GalleryLayoutManager.auX_2() {

			@SuppressWarnings("unchecked")
			@Override
			public void a(RecyclerView RecyclerView, View item, int position) {
				// Collects the bitmaps and indexes of the item at position and of whichever
				// neighbours are laid out, then selects the middle one in the gallery. Position 0
				// gives indexes [0,1] and selection 0; position 5 gives [4,5,6] and selection 1.
				ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
				ArrayList<Integer> intArrayList = new ArrayList<Integer>();
				HViewHolder hViewHolder = (HViewHolder) RecyclerView
						.getChildViewHolder(item);
				View leftView = RecyclerView.getLayoutManager()
						.findViewByPosition(position - 1);
				if (leftView != null) {
					HViewHolder leftViewHolder = (HViewHolder) RecyclerView
							.getChildViewHolder(leftView);
					bitmapArrayList.add(leftViewHolder.b);
					intArrayList.add(position - 1);
				}
				if (hViewHolder != null) {
					bitmapArrayList.add(hViewHolder.b);
					intArrayList.add(position);
				}
				View rightView = RecyclerView.getLayoutManager()
						.findViewByPosition(position + 1);
				if (rightView != null) {
					HViewHolder rightViewHolder = (HViewHolder) RecyclerView
							.getChildViewHolder(rightView);
					bitmapArrayList.add(rightViewHolder.b);
					intArrayList.add(position + 1);
				}
				galleryAdapter.setData(intArrayList, bitmapArrayList);
				if (leftView == null) {
					mPicGallery.setSelection(0);
				} else {
					mPicGallery.setSelection(1);
				}
				// Title comes from imageInfos at the strip position, so strip indexes must match
				// that list.
				mTvTitleName.setText(imageInfos.get(position).getTitle());
				hViewHolder.itemView.callOnClick();
			}
		});
		thumbnailAdapter = new RecyclerViewAutoCenterAdapter(this, imageInfos,
				loadingBitmap);

		thumbnailAdapter.a(new Aux() {

			@Override
			public void a(HViewHolder holder, int position) {
				// 自动滚动到item中间
				mRecyclerViewThumbnail.smoothScrollToPosition(position);
			}
		});
		mRecyclerViewThumbnail.setAdapter(thumbnailAdapter);
	}

	/**
	 * 自动播放下一个逻辑.
	 */
	private void playNextVideo() {
		int currentPosition = 0;
		for (int i = 0; i < videoInfos.size(); i++) {
			if (videoInfos.get(i).getCloudPath()
					.equals(fileInsideName)) {
				currentPosition = i;
				break;
			}
		}
		++currentPosition;
		if ((currentPosition + 1) <= videoInfos.size()) {
			playVideoAt(currentPosition);
		} else {
			playVideoAt(0);
		}
	}

	/**
	 * Safe to call repeatedly; both fields are nulled so a later schedule starts fresh.
	 */
	private void cancelWatermarkTimer() {
		if (watermarkTimer != null) {
			watermarkTimer.cancel();
			watermarkTimer = null;
		}
		if (watermarkTask != null) {
			watermarkTask.cancel();
			watermarkTask = null;
		}
	}

	/* 切换到横屏 */
	@SuppressLint("NewApi")
	private void switchToLandscape() {
		// Returns early if already in sensor landscape; otherwise hides the navigation bar, goes
		// fullscreen, then requests landscape through restoreOrientationTask.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			return;
		}
		if (SignUtils.hasNavigationBar()) {
			SignUtils
					.getDecorView(PlayerActivity.this)
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		runOnUiThread(restoreOrientationTask);
	}

	private void initImageGallery() {
		mPicGallery.setVerticalFadingEdgeEnabled(false);
		mPicGallery.setHorizontalFadingEdgeEnabled(false);
		mPicGallery.setGestureDetector(this, new GestureDetector(
				this, new ImageGestureListener()));
		// 设置适配器
		galleryAdapter = new GalleryAdapter(this);
		// Placeholder image path handed to the adapter.
		galleryAdapter.setImageUrl("asset:///bmp_display_loading.webp");
		mPicGallery
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Maps the gallery index through the adapter's index list to a strip
						// index, for example [4,5,6] and gallery index 2 scroll the strip to 6.
						int smoothPosition = (Integer) galleryAdapter
								.getPositions().get(position);
						mRecyclerViewThumbnail.smoothScrollToPosition(smoothPosition);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		mPicGallery.setAdapter(galleryAdapter);
	}

	private void initMessageHandler() {
		messageHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 这里处理消息
				if (msg.what == 201) {
					Bundle bundle = msg.getData();
					int code = bundle.getInt("code");
					switch (code) {
					case 3:
						break;

					case 1:
						// 开始播放
						orientationHelper.enable();
						setImageResource(R.id.btnVideoPlayOrPause,
								R.drawable.video_detail_player_pause);
						mRdVideoView.getKanPlayer()
								.setSpeed(playbackSpeed);
						long dwCPFileType = 0;
						String szWatermarkClr = "";
						long nWatermarkFontSize = 0;
						long nWatermarkRandom = 0;
						long nAntiCopyNum = 0;
						long nAntiCopyMode = 0;
						long nAntiCopyAutoFreq = 0;
						String playConfigInfo = SettingsManager.getInstance().getPlayConfigJson();
						JSONObject jsonObject;
						// Keys are read in order; a missing key throws and skips the rest, leaving
						// the later locals at their defaults and playConfig only partly updated.
						try {
							jsonObject = new JSONObject(playConfigInfo);
							dwCPFileType = jsonObject
									.getLong("dwCPFileType");
							nWatermarkRandom = jsonObject
									.getLong("nWatermarkRandom");
							playConfig.dwCPFileType = dwCPFileType;
							playConfig.nWatermarkRandom = nWatermarkRandom;
							nWatermarkFontSize = jsonObject
									.getLong("nWatermarkFontSize");
							playConfig.nWatermarkFontSize = nWatermarkFontSize;
							szWatermarkClr = jsonObject
									.getString("szWatermarkClr");
							playConfig.szWatermarkClr = szWatermarkClr;
							nAntiCopyNum = jsonObject
									.getLong("nAntiCopyNum");
							playConfig.nAntiCopyNum = nAntiCopyNum;
							nAntiCopyMode = jsonObject
									.getLong("nAntiCopyMode");
							playConfig.nAntiCopyMode = nAntiCopyMode;
							nAntiCopyAutoFreq = jsonObject
									.getLong("nAntiCopyAutoFreq");
							playConfig.nAntiCopyAutoFreq = nAntiCopyAutoFreq;
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Only types 1 and 3 get a watermark; those are the types for which
						// createWatermarkBitmap reads its text. Old overlays are cleared first so
						// restarts do not stack them.
						if (dwCPFileType == 1 || dwCPFileType == 3) {
							// 加水印
							mRdVideoView.getKanPlayer()
									.clearImage();
							// Mode 0 places the overlay once at nWatermarkLeft/nWatermarTop; other
							// modes keep the returned id and move it on a timer.
							if (nWatermarkRandom == 0) {
								// 水印不随机漂移
								Bitmap bitmap = createWatermarkBitmap(playConfig);
								if (bitmap == null) {
									return;
								}
								// The bitmap is ARGB_8888, so the buffer holds 4 bytes per pixel;
								// a 200 by 40 bitmap gives 32000 bytes of raw pixels.
								ByteBuffer byteBuffer = ByteBuffer
										.allocate(bitmap.getByteCount());
								bitmap.copyPixelsToBuffer(byteBuffer);
								byte[] byteArray = byteBuffer.array();
								mRdVideoView.getKanPlayer()
										.addImage(
												bitmap.getWidth(),
												bitmap.getHeight(),
												byteArray,
												playConfig.nWatermarkLeft,
												playConfig.nWatermarTop);

							} else {
								// 水印随机漂移
								final Bitmap bitmap = createWatermarkBitmap(playConfig);
								if (bitmap == null) {
									return;
								}
								ByteBuffer byteBuffer = ByteBuffer
										.allocate(bitmap.getByteCount());
								bitmap.copyPixelsToBuffer(byteBuffer);
								byte[] byteArray = byteBuffer.array();
								watermarkImageId = mRdVideoView
										.getKanPlayer()
										.addImage(
												bitmap.getWidth(),
												bitmap.getHeight(),
												byteArray,
												playConfig.nWatermarkLeft,
												playConfig.nWatermarTop);
								// Cancels any earlier timer so repeated start messages leave only
								// one running.
								cancelWatermarkTimer();
								scheduleWatermark(playConfig,
										bitmap.getWidth(),
										bitmap.getHeight());
							}
						}
						break;

					case 6:
						// 播放结束
						if (videoInfos.size() > 1) {
							if (exitRequested) {
								exitRequested = false;
							} else {
								if (!autoPlayNext) {
									if (repeatPlay) {
										// 重复播放
										mRdVideoView.cancelHideControls();
										mRdVideoView.getKanPlayer()
												.stop();
										mRdVideoView.setStop(true);
										mllVideoDetailPlayerTop
												.setVisibility(View.VISIBLE);
										mllVideoDetailPlayerBottom
												.setVisibility(View.VISIBLE);
										mtvScreenLock
												.setVisibility(View.VISIBLE);
										setImageResource(R.id.btnVideoPlayOrPause,
												R.drawable.video_detail_player_start);
										mbtnVideoPlayOrPause
												.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																mbtnVideoPlayOrPause
																		.callOnClick();
															}
														}, 200);
									} else {
										mRdVideoView.cancelHideControls();
										mRdVideoView.getKanPlayer()
												.stop();
										mRdVideoView.setStop(true);
										mllVideoDetailPlayerTop
												.setVisibility(View.VISIBLE);
										mllVideoDetailPlayerBottom
												.setVisibility(View.VISIBLE);
										if (screenLocked) {
											screenLocked = false;
										}
										if (screenLocked) {
											setImageResource(R.id.bntScreenLock,
													R.drawable.video_screen_lock);
										} else {
											setImageResource(R.id.bntScreenLock,
													R.drawable.video_screen_unlock);
										}
										mtvScreenLock
												.setVisibility(View.VISIBLE);
										setImageResource(R.id.btnVideoPlayOrPause,
												R.drawable.video_detail_player_start);
									}
								} else {
									playNextVideo();
								}
							}
						} else if (videoInfos.size() == 1) {
							if (repeatPlay || autoPlayNext) {
								if (exitRequested) {
									exitRequested = false;
								} else {
									// 重复播放
									mbtnVideoPlayOrPause
											.postDelayed(
													new Runnable() {
														@Override
														public void run() {
															mbtnVideoPlayOrPause
																	.callOnClick();
														}
													}, 200);
								}
							} else {
								mRdVideoView.cancelHideControls();
								mRdVideoView.getKanPlayer()
										.stop();
								mRdVideoView.setStop(true);
								mllVideoDetailPlayerTop
										.setVisibility(View.VISIBLE);
								mllVideoDetailPlayerBottom
										.setVisibility(View.VISIBLE);
								if (screenLocked) {
									screenLocked = false;
								}
								if (screenLocked) {
									setImageResource(R.id.bntScreenLock,
											R.drawable.video_screen_lock);
								} else {
									setImageResource(R.id.bntScreenLock,
											R.drawable.video_screen_unlock);
								}
								mtvScreenLock.setVisibility(View.VISIBLE);
								setImageResource(R.id.btnVideoPlayOrPause,
										R.drawable.video_detail_player_start);
							}

						}
						break;

					case 4:
						// 停止方向监听
						orientationHelper.disable();
						break;

					case 5:
						// 恢复方向监听
						orientationHelper.enable();
						break;

					default:
						break;
					}
				}

			}
		};

	}

	/**
	 * 切换横屏到竖屏.
	 */
	void switchToPortrait() {
		// Also goes fullscreen and hides the navigation bar, then fixes portrait instead of
		// following the sensor.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (SignUtils.hasNavigationBar()) {
			SignUtils.getDecorView(PlayerActivity.this)
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 暂停视频播放.
	 */
	protected void pausePlayback() {
		// Disables the orientation listener so that rotating while paused does not switch to
		// landscape; the null check covers image mode.
		mRdVideoView.cancelHideControls();
		if (orientationHelper != null) {
			orientationHelper.disable();
		}
		mRdVideoView.getKanPlayer().pause();
		setImageResource(R.id.btnVideoPlayOrPause,
				R.drawable.video_detail_player_start);
	}

	/**
	 * 恢复视频播放.
	 */
	protected void resumePlayback() {
		// Acts only on states -1 and 2; any other state leaves the player as it is. State 2 starts
		// playback, applies playbackSpeed again, re-enables rotation and requests a render.
		int state = mRdVideoView.getKanPlayer().getState();
		switch (state) {
		case -1:
			mRdVideoView.getKanPlayer().stop();
			break;
		case 2:
			mRdVideoView.getKanPlayer().start();
			mRdVideoView.getKanPlayer().setSpeed(playbackSpeed);
			setImageResource(R.id.btnVideoPlayOrPause,
					R.drawable.video_detail_player_pause);
			orientationHelper.enable();
			mRdVideoView.requestRender();
			break;
		}
	}

	/**
	 * 生成水印文件.
	 * 
	 * @param playConfig
	 *            水印配置参数.
	 * @return 水印文件.
	 */
	public Bitmap createWatermarkBitmap(GemPlayNormalConfig playConfig) {
		// Builds a text bitmap sized to its font metrics and returns null when the text is empty,
		// including for types other than 1 and 3; the caller then adds no overlay.
		// Color.parseColor throws on an unparsable colour string.
		int textSize = (int) playConfig.nWatermarkFontSize;
		String textColor = playConfig.szWatermarkClr;
		String outlineColor = "";

		TextPaint paint = new TextPaint();
		Typeface font = Typeface.create(Typeface.DEFAULT,
				Typeface.NORMAL);
		paint.setTypeface(font);
		paint.setColor(Color.parseColor(textColor));
		paint.setTextSize(textSize);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(false);
		if (!TextUtils.isEmpty(outlineColor) && !("").equals(textColor)) {
			paint.setColor(Color.parseColor(outlineColor));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setFakeBoldText(true);
		}
		String text = "";

		if (playConfig.dwCPFileType == 1) {
			String playTimeConfig = SettingsManager.getInstance().getNoPwConfigJson();
			try {
				JSONObject playTimeJsonObject = new JSONObject(playTimeConfig);
				text = playTimeJsonObject.getString("szWatermark");
				noPwConfig.szWatermark = text;
				noPwConfig.nPlayTime = playTimeJsonObject
						.getLong("nPlayTime");
				noPwConfig.szMsg = playTimeJsonObject.getString("szMsg");
				noPwConfig.nPlayCount = playTimeJsonObject
						.getLong("nPlayCount");
				noPwConfig.szPlayTimeOut = playTimeJsonObject
						.getString("szPlayTimeOut");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (playConfig.dwCPFileType == 3) {
			String licneceTimeConfig = SettingsManager.getInstance().getLicenceConfigJson();
			try {
				JSONObject licneceConfigJsonObject = new JSONObject(
						licneceTimeConfig);
				text = licneceConfigJsonObject.getString("szWaterMark");
				licenceConfig.szWaterMark = text;
				licenceConfig.szPw = licneceConfigJsonObject
						.getString("szPw");
				licenceConfig.szTimeout = licneceConfigJsonObject
						.getString("szTimeout");
				licenceConfig.szMachineCode = licneceConfigJsonObject
						.getString("szMachineCode");
				licenceConfig.nMaxNum = licneceConfigJsonObject
						.getLong("nMaxNum");
				licenceConfig.nMaxTime = licneceConfigJsonObject
						.getLong("nMaxTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// The baseline is taken from the tight text bounds before rect is reused for the full
		// font-metric box; a bounds height of 30 draws the text at y 30.
		int baseLineY = rect.height();
		float textLength = paint.measureText(text);
		FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		rect.left = 0;
		// Bitmap width is the measured advance and its height is fontMetrics.bottom minus top.
		rect.right = (int) textLength;
		rect.top = fontMetrics.top;
		rect.bottom = fontMetrics.bottom;

		Bitmap newBitmap = Bitmap.createBitmap(rect.width(), rect.height(),
				Config.ARGB_8888);

		Canvas canvas = new Canvas(newBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawText(text, 0, baseLineY, paint);
		return newBitmap;
	}

	/**
	 * 定时更新水印信息.
	 */
	private void scheduleWatermark(final GemPlayNormalConfig playConfig,
			final int width, final int height) {
		// A frequency of 0 becomes 3 seconds and is written back into the config. The task runs on
		// the timer thread and does nothing while the video is not playing.
		if (playConfig.nWatermarkFreq == 0) {
			playConfig.nWatermarkFreq = 3;
		}

		watermarkTimer = new Timer();
		watermarkTask = new TimerTask() {

			@Override
			public void run() {
				// 定时更新
				if (!mRdVideoView.isPlaying()) {
					return;
				}
				if (playConfig.nWatermarkRandom == 1) {
					// 按4个角随机
					int mLoacation = new Random().nextInt(4);
					// Avoids repeating the last corner: 3 becomes 1 and 0, 1 and 2 move up by one,
					// so the same corner never comes twice in a row.
					if (mLoacation == lastWatermarkPosition) {
						// 防止重复
						if (lastWatermarkPosition == 3) {
							// 取前面两个角位置
							mLoacation = mLoacation - 2;
						} else {
							// 取后面两个角位置
							mLoacation = mLoacation + 1;
						}
					}
					int videoWidth = mRdVideoView.getKanPlayer().getWidth();
					int videoHeight = mRdVideoView.getKanPlayer()
							.getHeight();
					if (videoWidth <= 0) {
						return;
					}
					// Offsets are fractions of the video size at which the watermark still fits,
					// rounded half-up to two decimals. For 1280 by 720 video and a 200 by 40
					// watermark: 1080/1280 = 0.84375 gives 0.84 and 680/720 = 0.944 gives 0.94.
					int actualVideoWidth = videoWidth - width;
					if (actualVideoWidth < 0) {
						actualVideoWidth = 0;
					}
					int actualVideoHeight = videoHeight - height;
					if (actualVideoHeight < 0) {
						actualVideoHeight = 0;
					}
					BigDecimal bigDecimalWidth = new BigDecimal(
							(float) actualVideoWidth / videoWidth);
					double realVideoWidthPercent = bigDecimalWidth.setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue();
					BigDecimal bigDecimalHeight = new BigDecimal(
							(float) actualVideoHeight / videoHeight);
					double realVideoHeightPercent = bigDecimalHeight.setScale(
							2, BigDecimal.ROUND_HALF_UP).doubleValue();
					if (mLoacation == 0) {
						// 左上角
						mRdVideoView.getKanPlayer().updateImagePos(
								watermarkImageId, 0, 0);
					} else if (mLoacation == 1) {
						// 右上角
						mRdVideoView.getKanPlayer().updateImagePos(
								watermarkImageId, realVideoWidthPercent, 0);
					} else if (mLoacation == 2) {
						// 右下角
						mRdVideoView.getKanPlayer().updateImagePos(
								watermarkImageId, realVideoWidthPercent,
								realVideoHeightPercent);
					} else if (mLoacation == 3) {
						// 左下角
						mRdVideoView.getKanPlayer().updateImagePos(
								watermarkImageId, 0, realVideoHeightPercent);
					}
					lastWatermarkPosition = mLoacation;

				} else if (playConfig.nWatermarkRandom == 2) {
					// 随机漂移
					int videoWidth = mRdVideoView.getKanPlayer().getWidth();
					int videoHeight = mRdVideoView.getKanPlayer()
							.getHeight();
					if (videoWidth <= 0) {
						return;
					}
					int actualVideoWidth = videoWidth - width;
					int actualVideoHeight = videoHeight - height;
					if (actualVideoWidth < 0) {
						actualVideoWidth = 0;
					}
					if (actualVideoHeight < 0) {
						actualVideoHeight = 0;
					}
					int randomWidth = 0;
					int randomHeight = 0;
					// nextInt needs a positive bound, so an axis with no room stays at 0;
					// randomWidth 640 of 1280 gives 0.5.
					if (actualVideoWidth > 0) {
						Random randomMethod = new Random();
						randomWidth = randomMethod.nextInt(actualVideoWidth);
					}
					if (actualVideoHeight > 0) {
						Random randomMethod = new Random();
						randomHeight = randomMethod
								.nextInt(actualVideoHeight);
					}
					BigDecimal bigDecimalWidth = new BigDecimal(
							(float) randomWidth / videoWidth);
					double realRandomWidth = bigDecimalWidth.setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue();
					BigDecimal bigDecimalHeight = new BigDecimal(
							(float) randomHeight / videoHeight);
					double realRandomHeight = bigDecimalHeight.setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue();
					mRdVideoView.getKanPlayer().updateImagePos(
							watermarkImageId, realRandomWidth,
							realRandomHeight);
				}
			}
		};
		// First run after 10 ms, then every nWatermarkFreq seconds; 3 gives a 3000 ms period.
		watermarkTimer.schedule(watermarkTask, 10, playConfig.nWatermarkFreq * 1000);
	}

	private Runnable	restoreOrientationTask	= new Runnable() {

		@Override
		public void run() {
			// Sensor landscape is the value onBackPressed and switchToLandscape check for.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	};

	/**
	 * 更新倍速显示.
	 * 
	 * @param adjust
	 *            为false时在播放中应用倍速.
	 */
	private void updateSpeedLabel(boolean adjust) {
		// With adjust true only the label changes; false also applies the speed while the player
		// is in state 3.
		mTvShowVideoSpeed.setText(String.format("%.2f", playbackSpeed) + "x");
		if (!adjust && mRdVideoView.getKanPlayer().getState() == 3) {
			mRdVideoView.getKanPlayer()
					.setSpeed(playbackSpeed);
		}
	}

	/**
	 * Shared by the slider, the presets, the start message and resumePlayback.
	 */
	private double	playbackSpeed	= 1;

	/**
	 * 播放第position个视频.
	 */
	private void playVideoAt(int position) {
		// Updating fileInsideName lets playNextVideo find this entry next time. Playback starts
		// 200 ms later without restoring a position, and position must be a valid index.
		fileInsideName = videoInfos.get(position)
				.getCloudPath();
		mTvVideoTitleName.setText(fileInsideName.substring(fileInsideName
				.indexOf("\\") + 1));
		mRdVideoView.setVideoSource(localPath, fileInsideName,
				insidePw, commonPw);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mRdVideoView.startPlay();
			}
		}).start();
	}

	/**
	 * 图片手势监听器.<br>
	 * 
	 */
	public class ImageGestureListener extends SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// 双击
			View view = mPicGallery.getSelectedView();
			// Double tap on a zoomable view zooms out to the minimum if above it, otherwise in to
			// the maximum; single taps are consumed.
			if (view instanceof DisplayImageView) {
				DisplayImageView imageZoom = (DisplayImageView) view;
				float zoomScale = imageZoom.getScale();
				if (zoomScale > imageZoom.getMiniZoom()) {
					imageZoom.zoomTo(imageZoom.getMiniZoom());
				} else {
					imageZoom.zoomTo(imageZoom.getMaxZoom());
				}
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}

}
