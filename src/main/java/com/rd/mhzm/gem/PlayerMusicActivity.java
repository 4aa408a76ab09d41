/*
 * Plays a list of audio items that onCreate builds from intent extras: local files, optionally
 * with a list of inner entries, or remote URLs described by a JSON string. onStart runs its setup
 * once: it creates the KanPlayer, the cover rotation animator and the control listeners, starts a
 * repeating progress timer and calls playItem on the current entry. playItem works out the play
 * path, key and password for the item, sets mIsLoading and queues the source change on a
 * single-thread executor. PlaybackHandler runs on the main looper and applies progress,
 * source-change and player-state messages to the views. mIsLoading, mIsDestroyed and currentIndex
 * are shared by these paths.
 */
package com.rd.mhzm.gem;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.KanPlayer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2;
import com.google.android.material.search.j_2;
import com.rd.lss.util.FileUtil;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.ExtMenuSeekBar;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.ToolbarClickListener;
import com.listeners.demo.UserClickListener;
import com.listeners.demo.PlayerClickListener;

import app.callback.PositiveButtonListener;
import callback.MenuClickListener;
import app.common.FullWidthDialog;
import app.common.TimeUtils;
import app.common.UserSettings;
import listener.MoreClickListener;
import app.player.MusicButtonClickListener;
import app.player.MusicSeekBarListener;
import app.player.ProgressUpdateTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMusicActivity extends BaseActivity {

    /**
     * Created once in onStart, then stopped and released in onDestroy.
     */
    public KanPlayer player;

    public TextView mPlayButton, mNextButton, mPreviousButton;
    public TextView mStartTime, mEndTime, mName;
    public ExtMenuSeekBar mSeekBar;

    /**
     * A non-empty mLocalPath selects the local branch in both onCreate and playItem. The inner
     * name and both passwords are turned into "" when their extras are missing.
     */
    public String mLocalPath;
    public String mInnerFileName;
    public String mInnerPassword;
    public String mCommonPassword;

    /**
     * playItem sets the play path and key for each item just before it queues the source-change
     * work.
     */
    public String mFilename;
    public String mPlayKey;
    public String mPlayPath;

    public String cloudUrl;

    public FullWidthDialog loadTask;
    public FullWidthDialog secondaryTask;
    public ProgressUpdateTask mProgressTask;

    public ObjectAnimator mMusicPlayAnim;
    public Timer mUpdateProgressTimer;

    public static final int DEFAULT_INDEX = 0;

    /**
     * DEFAULT_INDEX + 1 gives a pool of one thread, so queued source-change tasks run one at a
     * time in the order they were submitted.
     */
    public final ExecutorService mExecutor = Executors.newFixedThreadPool(DEFAULT_INDEX + 1);
    public ImageView mCoverIv;
    public ImageView mListIv, mBackIv;

    public ProgressBar mLoadingProgressBar;

    /**
     * playItem sets this flag. While it is true, further playItem calls are dropped and the back
     * button only shows a toast.
     */
    public boolean mIsLoading;

    /**
     * Filled once in onCreate. currentIndex and the handler's next-item logic index into it.
     */
    public final ArrayList<KanBaseInfo> musicList = new ArrayList<>();
    public int currentIndex = DEFAULT_INDEX;
    /**
     * Set in onDestroy and checked before auto-advancing, so a late state message does not start
     * another item.
     */
    public boolean mIsDestroyed;

    public LinearLayout mMoreLayout;

    /**
     * Bound to the main looper, so handleMessage can update views even when messages are sent from
     * worker or timer threads.
     */
    public final PlaybackHandler handler = new PlaybackHandler(Looper.getMainLooper());


    public final class PlaybackHandler extends Handler {
        /**
         * Message codes: UPDATE_PROGRESS refreshes the UI, CHANGED_PLAY_SRC switches to another
         * list index and PLAYER_STATE_CHANGED carries a boxed player state in msg.obj.
         */
        private static final int UPDATE_PROGRESS = 50;
        public static final int CHANGED_PLAY_SRC = 0x15;
        public static final int PLAYER_STATE_CHANGED = 0x14;

        private PlaybackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            PlayerMusicActivity act = PlayerMusicActivity.this;
            // Each tick shows pause, syncs the seek bar and time labels and keeps the cover
            // spinning while the player reports state 3; any other state takes the else branch.
            if (msg.what == PlaybackHandler.UPDATE_PROGRESS) {
                if (act.player.getState() == 3) {
                    act.mPlayButton.setBackgroundResource(R.drawable.btn_music_pause);
                    int duration = act.player.getDuration();
                    int curPosition = act.player.getPosition();
                    act.mSeekBar.setMax(duration);
                    act.mSeekBar.setProgress(curPosition);
                    String ctText = TimeUtils.formatDuration(curPosition);
                    act.mStartTime.setText(ctText);
                    // The right label shows the time left with a leading minus. For example,
                    // duration 200000 and position 65000 give remaining 135000, which is formatted
                    // and shown as "-" plus the text.
                    int remainingPosition = duration - curPosition;
                    String rtText = TimeUtils.formatDuration(remainingPosition);
                    act.mEndTime.setText("-" + rtText);
                    // A paused animator is resumed rather than started, so the cover keeps its
                    // current angle instead of jumping back to 0 degrees.
                    if (act.mMusicPlayAnim.isPaused()) {
                        act.mMusicPlayAnim.resume();
                    } else if (!act.mMusicPlayAnim.isRunning()) {
                        act.mMusicPlayAnim.start();
                    }
                    act.mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    act.mLoadingProgressBar.setVisibility(View.GONE);
                    // The isPaused guard means the pause and the icon switch happen once, not on
                    // every tick.
                    if (!act.mMusicPlayAnim.isPaused()) {
                        act.mMusicPlayAnim.pause();
                        act.mPlayButton.setBackgroundResource(R.drawable.btn_music_play);
                    }
                }
            } else if (msg.what == CHANGED_PLAY_SRC) {
                act.loadTask.cancel();
                // msg.obj must be a boxed int that is a valid index into musicList; null or an
                // out-of-range value throws here.
                int position = (int) msg.obj;
                // The current source is stopped before playItem moves currentIndex and queues the
                // new source.
                act.player.stop();
                act.playItem(act.musicList.get(position));
            } else if (msg.what == PLAYER_STATE_CHANGED) {
                int playerState = (int) msg.obj;
                // State 6 is handled only while the animator is not paused, so it is ignored once
                // playback has already been paused.
                if (6 == playerState) {
                    if (!act.mMusicPlayAnim.isPaused()) {
                        UserSettings.getInstance();
                        boolean isPlaySequence = UserSettings.getPrefs().getBoolean("autoplaynextaudio", false);
                        if (isPlaySequence) {
                            act.player.stop();
                            if (!act.mIsDestroyed) {
                                // Moves to the next index and wraps to 0 after the last one. With
                                // 3 items and currentIndex 2, the test 3 <= 2 fails, so item 0
                                // plays.
                                if (act.currentIndex + 1 <= act.musicList.size() - 1) {
                                    act.playItem(act.musicList.get(act.currentIndex + 1));
                                } else {
                                    act.playItem(act.musicList.get(0));
                                }
                            }


                        } else {
                            // Without auto-advance, playback is rewound to 0 and left paused with
                            // the play icon shown.
                            act.player.pause();
                            act.player.seekTo(0);
                            act.mSeekBar.setProgress(0);
                            act.mMusicPlayAnim.pause();
                            act.mPlayButton.setBackgroundResource(R.drawable.btn_music_play);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored while mIsLoading is set. The index comes from indexOf, so the item must be in
     * musicList, and with duplicates the first match wins.
     */
    public final void playItem(KanBaseInfo mKanInfo) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        currentIndex = musicList.indexOf(mKanInfo);
        // Previous is enabled for any index from 1 up, and next for any index below size - 1. With
        // a single item at index 0, both are disabled.
        if (currentIndex - 1 >= 0) {
            mPreviousButton.setEnabled(true);
        } else {
            mPreviousButton.setEnabled(false);
        }
        if (currentIndex + 1 <= musicList.size() - 1) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }
        mName.setText(mKanInfo.getTitle());

        // There are three source modes: local with an inner file name, plain local path, and
        // remote URL.
        if (!TextUtils.isEmpty(mLocalPath)) {
            //from local
            if (!TextUtils.isEmpty(mInnerFileName)) {
                //inner kan player
                String localPath = mKanInfo.getLocalPath();
                String streamPath = mKanInfo.getCloudPath();
                String wid = mKanInfo.getWid();

                // Inner mode: the path comes from the local path, cloudUrl from the item's cloud
                // path and the key from its wid, which onCreate set to the inner password.
                mPlayPath = EditorUtils.getSmartUriPath(this, localPath);
                cloudUrl = streamPath;
                mPlayKey = wid;
                mCommonPassword = "";

            } else {
                //local path play.
                String localPath = mKanInfo.getLocalPath();

                mPlayPath = EditorUtils.getSmartUriPath(this, localPath);
                // Plain local mode clears the URL, key and password, so only mPlayPath matters.
                cloudUrl = "";
                mPlayKey = "";
                mCommonPassword = "";
            }
        } else {
            // Remote mode: the key is the item's allInfo (the JSON kanikey) and the password is
            // its wid (the common password from the intent).
            String url = mKanInfo.getCloudPath();

            String audioName = mKanInfo.getAllInfo();
            String commonPassword = mKanInfo.getWid();

            mPlayPath = EditorUtils.getSmartUriPath(this, url);
            cloudUrl = "";
            mPlayKey = audioName;
            mCommonPassword = commonPassword;
        }

        // The source change runs on mExecutor instead of here, so playItem returns at once while
        // mIsLoading stays set.
        final androidx.activity.g_2 mChangePlaySrcTask = new androidx.activity.g_2(this, 3);
        mExecutor.execute(mChangePlaySrcTask);
    }

    @Override
    public final void onBackPressed() {
        if (mIsLoading) {
            onToast("数据加载中，请稍后再重试关闭！");
            return;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_player_for_music);
        // View lookups must come after setContentView. The ids belong to
        // activity_kan_player_for_music.
        mLoadingProgressBar = findViewById(R.id.pbMusicPlay);
        mCoverIv = findViewById(R.id.ivMusicPlayCover);
        mSeekBar = findViewById(R.id.sb_music_player);
        mEndTime = findViewById(R.id.tv_music_end_time);
        mStartTime = findViewById(R.id.tv_music_start_time);
        mPlayButton = findViewById(R.id.tv_music_start);
        mNextButton = findViewById(R.id.tv_music_next);
        mPreviousButton = findViewById(R.id.tv_music_previous);
        mMoreLayout = findViewById(R.id.llTitleBarRightMusicSettingMore);
        mListIv = findViewById(R.id.ivMusicList);
        mName = findViewById(R.id.tvMusicName);
        mBackIv = findViewById(R.id.ivMusicBack);
        ///-------------------- music list ----------------------
        mInnerFileName = getIntent().getStringExtra("kan_file_inside_name");

        if (TextUtils.isEmpty(mInnerFileName)) {
            mInnerFileName = "";
        }

        mLocalPath = getIntent().getStringExtra("kan_file_local_path");
        mInnerPassword = getIntent().getStringExtra("kan_file_inside_pw");
        if (TextUtils.isEmpty(mInnerPassword)) {
            mInnerPassword = "";
        }

        mCommonPassword = getIntent().getStringExtra("kani_file_common_pw");
        if (TextUtils.isEmpty(mCommonPassword)) {
            mCommonPassword = "";
        }

        currentIndex = DEFAULT_INDEX;

        boolean isLocalFile = !TextUtils.isEmpty(mLocalPath);

        if (isLocalFile) {
            if (!TextUtils.isEmpty(mInnerFileName)) {
                mFilename = FileUtil.getFileName(this.mInnerFileName);
                // Each incoming entry is copied into a new KanBaseInfo with type "kan" and wid set
                // to the inner password.
                ArrayList<KanBaseInfo> list = getIntent().getParcelableArrayListExtra("kan_music_info_array");
                if (list != null && list.size() != 0) {
                    for (KanBaseInfo kanBaseInfo : list) {
                        KanBaseInfo kanBaseInfoTmp = new KanBaseInfo();
                        kanBaseInfoTmp.setLocalPath(kanBaseInfo.getLocalPath());
                        kanBaseInfoTmp.setTitle(kanBaseInfo.getTitle());
                        kanBaseInfoTmp.setAllInfo(kanBaseInfo.getAllInfo());
                        kanBaseInfoTmp.setCloudPath(kanBaseInfo.getCloudPath());
                        kanBaseInfoTmp.setType("kan");

                        String password = mInnerPassword;
                        if (password == null) {
                            password = "";
                        }
                        kanBaseInfoTmp.setWid(password);

                        // The entry whose cloud path equals the inner file name becomes the
                        // starting item. Entries are appended in the incoming order, so its index
                        // also holds for musicList.
                        if (kanBaseInfo.getCloudPath().equals(mInnerFileName)) {
                            int index = list.indexOf(kanBaseInfo);
                            currentIndex = index;
                        }
                        musicList.add(kanBaseInfoTmp);
                    }

                } else {
                    // With no list, or an empty one, a single entry is built from mLocalPath and
                    // titled with mFilename.
                    KanBaseInfo kanBaseInfo = new KanBaseInfo();
                    kanBaseInfo.setLocalPath(mLocalPath);
                    kanBaseInfo.setTitle(mFilename);
                    kanBaseInfo.setAllInfo("");
                    kanBaseInfo.setWid(mInnerPassword);
                    musicList.add(kanBaseInfo);
                }


            } else {
                File mLKanFile = new File(mLocalPath);
                String title = FileUtil.getFileTitle(mLKanFile);
                // The extension is the text after the last '.', or "" when there is none. For a
                // path ending "song.mp3" whose file title is "song", mFilename is "song.mp3".
                String sub = this.mLocalPath.lastIndexOf(".") >= 0 ? this.mLocalPath.substring(this.mLocalPath.lastIndexOf(".") + 1) : "";
                mFilename = String.format("%s.%s", title, sub);

                KanBaseInfo kanBaseInfo = new KanBaseInfo();
                kanBaseInfo.setLocalPath(mLocalPath);
                kanBaseInfo.setTitle(mFilename);
                kanBaseInfo.setAllInfo("");

                musicList.add(kanBaseInfo);
            }

        } else {
            // Remote mode: the JSON gives a type and, optionally, a kanikey, which is used both as
            // each item's key and as the inner password.
            String strJson = getIntent().getStringExtra("json_string");
            try {
                JSONObject jsonObject = new JSONObjectEx(strJson);

                String strType = jsonObject.getString("type");
                String audioName = "";
                if (jsonObject.has("kanikey")) {
                    String kani = jsonObject.getString("kanikey");
                    audioName = kani;
                    mInnerPassword = kani;
                }

                // Only the type "audios" adds items. Any other type leaves musicList empty, so
                // onStart skips the timer and playback.
                if (strType.equals("audios")) {
                    String baseurl = jsonObject.getString("baseurl");
                    String item_count = jsonObject.getString("item_count");
                    // The loop uses the parsed item_count, not the array length. A count larger
                    // than the array makes getJSONObject throw a JSONException, which is caught
                    // below.
                    int nCount = Integer.parseInt(item_count);
                    JSONArray item = jsonObject.getJSONArray("item");

                    for (int i = 0; i < nCount; ++i) {
                        JSONObject jsonChild = item.getJSONObject(i);

                        String tmp_url = jsonChild.getString("url");
                        // The URL is cut at the first "..." and then prefixed with baseurl. For
                        // example, "a/b.mp3...x" becomes baseurl + "a/b.mp3".
                        if (tmp_url.contains("...")) {
                            tmp_url = tmp_url.substring(0, tmp_url.indexOf("..."));
                        }
                        String playUrl = baseurl + tmp_url;
                        String title = "";
                        if (item.getJSONObject(i).has("text")) {
                            title = item.getJSONObject(i).getString("text");
                        }
                        KanBaseInfo kanBaseInfo = new KanBaseInfo();
                        kanBaseInfo.setCloudPath(playUrl);
                        kanBaseInfo.setTitle(title);
                        kanBaseInfo.setAllInfo(audioName);
                        kanBaseInfo.setWid(mCommonPassword);

                        musicList.add(kanBaseInfo);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the stack trace is only printed, and musicList keeps any items
                // added before the failure.
                e.printStackTrace();
            }
        }


        // Back, list and more-menu listeners are wired here. The playback controls are wired in
        // onStart.
        mBackIv.setOnClickListener(new ToolbarClickListener(this, 4));
        mListIv.setOnClickListener(new j_2(this,3));

        mMoreLayout.setOnClickListener(new MenuClickListener(this,2));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The flag is set before teardown so that auto-advance in the handler stops.
        mIsDestroyed = true;
        if (mUpdateProgressTimer != null) {
            mUpdateProgressTimer.cancel();
            mUpdateProgressTimer = null;
        }
        if (mProgressTask != null) {
            mProgressTask.cancel();
            mProgressTask = null;
        }
        // shutdown stops new source-change tasks from being accepted. A task already submitted is
        // still allowed to run.
        mExecutor.shutdown();
        if (player != null) {
            player.stop();
            player.release();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();

        UserSettings.getInstance();
        // Unless "backgroundplaymusic" is on, leaving the screen pauses playback, and onRestart
        // resumes it under the same setting.
        boolean isBackgroundPlay = UserSettings.getPrefs().getBoolean("backgroundplaymusic", false);

        if (!isBackgroundPlay) {
            player.pause();
        }

    }

    @Override
    public final void onRestart() {
        super.onRestart();
        UserSettings.getInstance();
        boolean isBackgroundPlay = UserSettings.getPrefs().getBoolean("backgroundplaymusic", false);

        if (!isBackgroundPlay) {
            player.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Setup runs once. player stays non-null afterwards, so later onStart calls skip all of
        // it.
        if (player == null) {
            if (player == null) {
                player = new KanPlayer();
            }
            // The player listener is set through a static KanPlayer method, not on this instance.
            KanPlayer.setPlayerListener(new l_2(this, 8));

            // Rotates the cover from 0 to 360 degrees every 6000 ms with a linear interpolator,
            // restarting forever, which gives one steady turn every 6 seconds.
            mMusicPlayAnim = ObjectAnimator.ofFloat(mCoverIv, "rotation", 0f, 360f);
            mMusicPlayAnim.setDuration(6000);
            mMusicPlayAnim.setRepeatCount(ObjectAnimator.INFINITE);
            mMusicPlayAnim.setRepeatMode(ObjectAnimator.RESTART);
            mMusicPlayAnim.setInterpolator(new LinearInterpolator());

            mSeekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));
            mSeekBar.setTag(DEFAULT_INDEX);

            mPlayButton.setOnClickListener(new UserClickListener(this, 2));

            mPreviousButton.setOnClickListener(new PositiveButtonListener(this,3));
            mNextButton.setOnClickListener(new PlayerClickListener(this,3));

            if (!musicList.isEmpty()) {
                // The progress task first runs after 10 ms and then every 900 ms. It is started
                // only when there is something to play.
                mUpdateProgressTimer = new Timer();
                mProgressTask = new ProgressUpdateTask(this);
                mUpdateProgressTimer.schedule(mProgressTask, 10, 900);
                // currentIndex must be a valid index here. It is either 0 or the match found in
                // onCreate.
                playItem(musicList.get(currentIndex));
            }

        }
    }

    /**
     * Starts with an empty items list and reads the default display's height in pixels once, at
     * construction.
     */
    public final class MusicListAdapter extends BaseAdapter {
        public final PlayerMusicActivity activity = PlayerMusicActivity.this;
        public ArrayList<KanBaseInfo> items;
        public final LayoutInflater inflater;
        public final int mScreenHeight;

        public MusicListAdapter(Context context) {
            items = new ArrayList<>();
            this.inflater = LayoutInflater.from(context);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager mWindowsManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mWindowsManager.getDefaultDisplay().getMetrics(dm);
            mScreenHeight = dm.heightPixels;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // Rows are reused: a new row is inflated only when convertView is null, and its
                // holder is kept in the view tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.music_view_item, parent, false);
                    holder = new ViewHolder();
                    holder.layout = convertView.findViewById(R.id.layout_item);
                    holder.number = convertView.findViewById(R.id.tv_index);
                    holder.name = convertView.findViewById(R.id.tv_music_name);
                    holder.more = convertView.findViewById(R.id.iv_more);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The number shown is 1-based, so position 0 shows "1".
                String index = "" + (position + 1);
                holder.number.setText(index);
                holder.name.setText(items.get(position).getTitle());

                holder.more.setOnClickListener(new MoreClickListener());

                // A new click listener is bound on each call with the current position, so
                // recycled rows act on the item they now show.
                holder.layout.setOnClickListener(new MusicButtonClickListener(this, position));
                return convertView;
            } catch (Exception e) {
                return null;
            }
        }

        public final class ViewHolder {
            public View layout;
            public TextView number;
            public TextView more;
            public TextView name;
        }
    }


}
