/*
 * Plays a list of audio tracks built from the launching intent: local files, entries addressed by
 * an inside name within a local file, or remote items described by a JSON string. onCreate fills
 * musicList and builds the handler, and onStart creates the KanPlayer once, wires the controls and
 * starts the track at currentIndex. playItem stores the track's source through setPlaySource and
 * hands prepareMusic to a one-thread executor, and the preparing flag blocks overlapping requests.
 * A repeating timer copies player position into the seek bar, time labels and cover rotation,
 * while player callbacks and list taps reach the main-thread handler as messages 20 and 21.
 */
package com.rd.mhzm;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarefen.kernel.KanPlayer;
import com.rd.lss.util.FileUtil;
import com.rd.mhzm.listener.MessageListener;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.ExtMenuSeekBar;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.SettingsManager;
import com.rd.mhzm.utils.TimeUtils;
import com.rd.mhzm.utils.DensityUtil;
import com.rd.mhzm.utils.DialogUtils;
import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMusicActivity extends BaseActivity {


    ImageView mivMusicBack;

    TextView mtvMusicName;

    ImageView mivMusicList;

    LinearLayout mllTitleBarRightMusicSettingMore;

    TextView mtvMusicPrevious;

    TextView mtvMusicNext;

    TextView mtvMusicStart;

    TextView mtvMusicStartTime;

    TextView mtvMusicEndTime;

    ExtMenuSeekBar msbMusicPlayer;

    ImageView mivMusicPlayCover;

    ProgressBar mPlayProgressBar;

    /**
     * Created by startProgressTimer and set back to null by cancelTimers, which onDestroy calls.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Built in onCreate by initHandler on the main looper; the player listener and the list rows
     * post to it, so it must exist before onStart runs initPlayer.
     */
    private Handler handler;

    private KanPlayer player;

    private ObjectAnimator rotateAnimator;

    private Dialog musicListDialog;

    private Dialog settingDialog;

    /**
     * Filled once in onCreate; its order defines currentIndex, the previous and next targets, and
     * the position sent by list taps.
     */
    ArrayList<KanBaseInfo> musicList = new ArrayList<>();

    /**
     * Index into musicList of the track last passed to playItem; onCreate may set it from the
     * entry matching insideName.
     */
    private int currentIndex;

    /**
     * Intent extras; empty or missing insideName, insidePassword and commonPassword become "" so
     * later isEmpty checks and concatenation never meet null, while localPath may stay null and
     * then selects remote playback.
     */
    private String insideName, localPath, insidePassword, commonPassword, fileName;

    /**
     * Source of the track to prepare, written by setPlaySource on the main thread and read by
     * prepareMusic on the executor thread.
     */
    private String playPath, subPath, playPassword;

    /**
     * True while a track is being prepared; playItem returns early and onBackPressed refuses to
     * close while it is set.
     */
    public boolean preparing;

    /**
     * Set in onDestroy so the completion handler stops starting another track.
     */
    public boolean destroyed;

    /**
     * A single worker thread, so preparations run one at a time off the main thread; shut down in
     * onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            prepareMusic();
        }
    };

    /**
     * Called from onStart only while player is null, so listeners and the animator are set up once
     * per activity. The player listener turns each integer code into message 20 so it is handled
     * on the main thread.
     */
    private void initPlayer() {
        if (player == null) {
            player = new KanPlayer();
        }
        KanPlayer.setPlayerListener(new MessageListener() {
            @Override
            public void onMessage(int i) {
                Message msg = handler.obtainMessage();
                msg.obj = i;
                msg.what = 20;
                handler.sendMessage(msg);
            }
        });
        // One full turn every 6000 ms, restarting forever at constant speed; the progress timer
        // starts, pauses and resumes it.
        rotateAnimator = ObjectAnimator.ofFloat(mivMusicPlayCover, "rotation", 0, 360);
        rotateAnimator.setDuration(6000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        msbMusicPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored in the tag; the timer also calls setProgress and must
                // not overwrite the pending seek target.
                if (fromUser) {
                    seekBar.setTag(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing during the drag keeps timer ticks from moving the thumb, and storing the
                // current position means a touch without movement seeks to where playback already
                // is.
                player.pause();
                seekBar.setTag(player.getPosition());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The tag holds the last dragged value, e.g. a drag ending at progress 42000 seeks
                // there and playback resumes; units are those of getDuration, since the timer sets
                // max to it.
                seekBar.setProgress((Integer) seekBar.getTag());
                player.seekTo((Integer) seekBar.getTag());
                player.start();
            }
        });
        // Gives the tag an Integer from the start, matching the casts in onStopTrackingTouch.
        msbMusicPlayer.setTag(0);

        mtvMusicStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only between state 3 and state 2, which the timer's comments treat as
                // playing and paused; in any other state the tap does nothing.
                if (player.getState() == 3) {
                    player.pause();
                } else if (player.getState() == 2){
                    player.start();
                }
            }
        });
        mtvMusicPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds check against musicList; playItem then enables or disables both buttons
                // for the new index.
                if (currentIndex - 1 >= 0) {
                    player.stop();
                    playItem(musicList.get(currentIndex - 1));
                }
            }
        });
        mtvMusicNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex + 1 <= musicList.size() - 1) {
                    player.stop();
                    playItem(musicList.get(currentIndex + 1));
                }
            }
        });
        // With an empty list, e.g. a JSON whose type is not audios or a parse error, neither the
        // timer nor playback starts.
        if (musicList.size() > 0) {
            startProgressTimer();
            playItem(musicList.get(currentIndex));
        }
    }

    /**
     * Polls every 900 ms after a 10 ms delay; the TimerTask runs on the timer thread, so all view
     * updates are posted with runOnUiThread.
     */
    private void startProgressTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (player.getState() == 3) {
                            //正在播放
                            mtvMusicStart.setBackgroundResource(R.drawable.btn_music_pause);
                            // Max is set on every tick because the duration is only known once the
                            // player is running; the end label shows time left, e.g. total 200000
                            // and current 50000 format 150000 with a leading minus.
                            int total = player.getDuration();
                            int current = player.getPosition();
                            msbMusicPlayer.setMax(total);
                            msbMusicPlayer.setProgress(current);
                            String startTime = TimeUtils.formatTime(current);
                            mtvMusicStartTime.setText(startTime);
                            String endTime = TimeUtils.formatTime(total - current);
                            mtvMusicEndTime.setText("-" + endTime);
                            // Animator pause, resume and isPaused exist only from API 19, so below
                            // that the cover does not rotate.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                if (rotateAnimator.isPaused()) {
                                    rotateAnimator.resume();
                                } else if (!rotateAnimator.isRunning()) {
                                    rotateAnimator.start();
                                }
                            }
                            mPlayProgressBar.setVisibility(View.GONE);
                        } else {
                            //未在播放
                            if (player.getState() == 2) {
                                //暂停
                                mPlayProgressBar.setVisibility(View.GONE);
                            } else {
                                //未开始
                                mPlayProgressBar.setVisibility(View.GONE);
                            }
                            // Pausing only when not yet paused means the play icon is set once,
                            // not on every tick.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                if (!rotateAnimator.isPaused()) {
                                    rotateAnimator.pause();
                                    mtvMusicStart.setBackgroundResource(R.drawable.btn_music_play);
                                }
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 10, 900);
    }

    public PlayerMusicActivity() {
    }

    @Override
    public void onBackPressed() {
        // Closing is refused while prepareMusic runs on the executor thread.
        if (preparing) {
            showMessage("数据加载中，请稍后再重试关闭！");
        } else {
            finish();
        }

    }

    /**
     * 设备旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both orientation cases only break, so a rotation needs nothing beyond the super call.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // inflated layout.
        setContentView(R.layout.activity_kan_player_for_music);
        ButterKnife.bind(this);
        insideName = getIntent().getStringExtra("kan_file_inside_name");
        if (TextUtils.isEmpty(insideName)) insideName = "";
        localPath = getIntent().getStringExtra("kan_file_local_path");
        insidePassword = getIntent().getStringExtra("kan_file_inside_pw");
        if (TextUtils.isEmpty(insidePassword)) insidePassword = "";
        commonPassword = getIntent().getStringExtra("kani_file_common_pw");
        if (TextUtils.isEmpty(commonPassword)) commonPassword = "";
        currentIndex = 0;
        // A non-empty local path selects local playback; otherwise the json_string extra describes
        // remote items.
        if (!TextUtils.isEmpty(localPath)) {
            //播放本地文件
            if (!TextUtils.isEmpty(insideName)) {
                //kan播放
                fileName = FileUtil.getFileName(insideName);
                // Without an array a single entry is built from the extras; with one, each entry
                // is copied with type kan and insidePassword as its wid.
                ArrayList<KanBaseInfo> files = getIntent().getParcelableArrayListExtra("kan_music_info_array");
                if (files == null || files.size() == 0) {
                    KanBaseInfo kanBaseInfo = new KanBaseInfo();
                    kanBaseInfo.setLocalPath(localPath);
                    kanBaseInfo.setTitle(fileName);
                    kanBaseInfo.setAllInfo("");
                    kanBaseInfo.setWid(insidePassword);
                    musicList.add(kanBaseInfo);
                } else {
                    for (KanBaseInfo file : files) {
                        KanBaseInfo kanBaseInfo = new KanBaseInfo();
                        kanBaseInfo.setLocalPath(file.getLocalPath());
                        kanBaseInfo.setTitle(file.getTitle());
                        kanBaseInfo.setAllInfo(file.getAllInfo());
                        kanBaseInfo.setCloudPath(file.getCloudPath());
                        kanBaseInfo.setType("kan");
                        kanBaseInfo.setWid(insidePassword != null ? insidePassword : "");
                        if (file.getCloudPath().equals(insideName)) {
                            // indexOf on the source list gives the same position musicList gets,
                            // since entries are appended in the same order.
                            currentIndex = files.indexOf(file);
                        }
                        musicList.add(kanBaseInfo);
                    }
                }
            } else {
                //普通文件播放
                fileName = FileUtil.getFileTitle(new File(localPath)) + "." + PathUtils.getExtension(localPath);
                KanBaseInfo kanBaseInfo = new KanBaseInfo();
                kanBaseInfo.setLocalPath(localPath);
                kanBaseInfo.setTitle(fileName);
                kanBaseInfo.setAllInfo("");
                musicList.add(kanBaseInfo);
            }
        } else {
            //播放网络文件
            String remoteUrl = getIntent().getStringExtra("json_string");
            try {
                int count;
                // An optional kanikey replaces insidePassword and becomes each item's allInfo;
                // only type audios yields tracks, and each item's wid is commonPassword.
                JSONObject jsonObject = new JSONObjectEx(remoteUrl);
                String type = jsonObject.getString("type");
                String insideKey = "";
                if (jsonObject.has("kanikey")) {
                    insideKey = jsonObject.getString("kanikey");
                    insidePassword = insideKey;
                }
                if (type.equals("audios")) {
                    String title = jsonObject.getString("title");
                    String baseUrl = jsonObject.getString("baseurl");
                    // item_count is read as a string and parsed; it sets how many entries of the
                    // item array are read.
                    count = Integer.parseInt(jsonObject.getString("item_count"));
                    JSONArray item = jsonObject.getJSONArray("item");
                    for (int i = 0; i < count; i++) {
                        String url = item.getJSONObject(i).getString("url");
                        // Everything from the first "..." on is dropped, e.g. "a.mp3...x" becomes
                        // "a.mp3", before baseurl is prepended.
                        if (url.contains("...")) {
                            int index = url.indexOf("...");
                            url = url.substring(0, index);
                        }
                        String urlString = baseUrl + url;
                        String desc = item.getJSONObject(i).has("text") ? item.getJSONObject(i).getString("text") : "";
                        KanBaseInfo kanBaseInfo = new KanBaseInfo();
                        kanBaseInfo.setCloudPath(urlString);
                        kanBaseInfo.setTitle(desc);
                        kanBaseInfo.setAllInfo(insideKey);
                        kanBaseInfo.setWid(commonPassword);
                        musicList.add(kanBaseInfo);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the entries added before it stay in musicList.
                e.printStackTrace();
            }
        }
        mivMusicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mivMusicList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMusicList();
            }
        });
        mllTitleBarRightMusicSettingMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlaySettings();
            }
        });
        // Must run here, before onStart calls initPlayer, whose listener and first playItem rely
        // on the handler.
        initHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is stopped and released, so no later tick
        // queries it; shutdown still lets an already queued preparation run.
        destroyed = true;
        cancelTimers();
        executor.shutdown();
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when background play is off does leaving the screen pause playback, with onRestart
        // starting it again on return.
        if (!SettingsManager.getInstance().isBackgroundPlay()) {
            //未开启后台播放，需要暂停播放
            player.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!SettingsManager.getInstance().isBackgroundPlay()) {
            //未开启后台播放，需要恢复播放
            player.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; the null check limits initPlayer to the
        // first time.
        if (player == null) {
            initPlayer();
        }
    }

    /**
     * Nulling both fields makes a second call do nothing.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void initHandler() {
        handler = new Handler(PlayerMusicActivity.this.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 21 carries a list row index from the adapter; message 20 carries a
                // player callback code from initPlayer's listener.
                if (msg.what == 21) {
                    musicListDialog.cancel();
                    int index = (int) msg.obj;
                    player.stop();
                    playItem(musicList.get(index));
                } else if (msg.what == 20) {
                    // Only code 6 is acted on, and only while the rotation is not paused, i.e.
                    // after the timer last saw state 3.
                    if (6 == (int) msg.obj) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            if (!rotateAnimator.isPaused()) {
                                // With auto-next on the list wraps, e.g. after the last of 3
                                // tracks (index 2) index 0 plays.
                                if (SettingsManager.getInstance().isAutoPlayNext()) {
                                    player.stop();
                                    //播放完成，切换下一曲
                                    if (!destroyed) {
                                        if (currentIndex + 1 <= musicList.size() - 1) {
                                            playItem(musicList.get(currentIndex + 1));
                                        } else {
                                            playItem(musicList.get(0));
                                        }
                                    }
                                } else {
                                    //播放完成不跳转到下一曲
                                    player.pause();
                                    // With auto-next off the track rewinds to 0 and stays paused
                                    // with the play icon shown.
                                    player.seekTo(0);
                                    msbMusicPlayer.setProgress(0);
                                    rotateAnimator.pause();
                                    mtvMusicStart.setBackgroundResource(R.drawable.btn_music_play);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * A new dialog and adapter are built on each open; the adapter shows musicList itself, and a
     * row tap reaches the handler as message 21, which cancels this dialog.
     */
    public void showMusicList() {
        View contentView = LayoutInflater.from(PlayerMusicActivity.this).inflate(R.layout.popup_music_list,
                null);
        musicListDialog = DialogUtils.showDialog(this, contentView);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_music_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.requestFocus();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        MusicListAdapter adapter = new MusicListAdapter(PlayerMusicActivity.this);
        listView.setAdapter(adapter);
        adapter.setData(musicList);
        // Must follow setData, because it measures one row view per item.
        adapter.fitListViewHeight(listView);
        contentView.findViewById(R.id.tvCloseMusicListShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicListDialog.cancel();
            }
        });
    }

    /**
     * Each switch writes straight to SettingsManager; onPause, onRestart and the completion
     * handler read the values at each use, so changes apply at once.
     */
    public void showPlaySettings() {
        View contentView = LayoutInflater.from(PlayerMusicActivity.this).inflate(R.layout.popup_music_play_setting, null);
        settingDialog = DialogUtils.showDialog(PlayerMusicActivity.this, contentView);
        ((LinearLayout) contentView.findViewById(R.id.ll_popup_music_play_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.cancel();
            }
        });
        SwitchButton sbBackgroundPlay = (SwitchButton) contentView.findViewById(R.id.sbBackgroundPlayMusic);
        sbBackgroundPlay.setChecked(SettingsManager.getInstance().isBackgroundPlay());
        sbBackgroundPlay.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SettingsManager.getInstance().setBackgroundPlay(isChecked);
            }
        });
        SwitchButton sbAutoPlayNext = (SwitchButton) contentView.findViewById(R.id.sbAutoPlayNext);
        sbAutoPlayNext.setChecked(SettingsManager.getInstance().isAutoPlayNext());
        sbAutoPlayNext.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SettingsManager.getInstance().setAutoPlayNext(isChecked);
            }
        });
    }

    /**
     * Runs on the executor thread. A .bmp path without a sub path tries the track password, then
     * commonPassword if set, then "", stopping at the first success; other paths without a sub
     * path use plain prepare; a sub path gets a leading backslash, e.g. "song.mp3" becomes
     * "\song.mp3".
     */
    public void prepareMusic() {
        //切换到下一曲后更新源路径再进行准备播放
        preparing = true;
        boolean prepared;
        if (TextUtils.isEmpty(subPath)) {
            //无内部路径
            if (playPath.endsWith(".bmp")) {
                prepared = player.kanPrepare(playPath, playPassword, subPath);
                if (!prepared) {
                    if (!TextUtils.isEmpty(commonPassword)) {
                        prepared = player.kanPrepare(playPath, commonPassword, subPath);
                        if (!prepared) {
                            //通用密码失败，使用空串再次准备播放
                            prepared = player.kanPrepare(playPath, "", subPath);
                        }
                    } else {
                        //通用密码为空直接使用空串再次准备播放
                        prepared = player.kanPrepare(playPath, "", subPath);
                    }
                }
            } else {
                //普通文件直接准备播放
                prepared = player.prepare(playPath);
            }
        } else {
            prepared = player.kanPrepare(playPath, playPassword, "\\" + subPath);
        }
        // Cleared whatever the result, so playItem accepts the next track even after a failed
        // preparation.
        preparing = false;
        Log.e("kanPrepare", "startPlay_Prepared: " + prepared);
    }

    /**
     * Ignored while a preparation is pending; the item must be an element of musicList, since its
     * index comes from indexOf.
     */
    private void playItem(KanBaseInfo item) {
        if (preparing) {
            return;
        }
        // Set on the main thread before the task is queued, so a second tap before the executor
        // starts is also ignored.
        preparing = true;
        currentIndex = musicList.indexOf(item);
        if (currentIndex - 1 >= 0) {
            mtvMusicPrevious.setEnabled(true);
        } else {
            mtvMusicPrevious.setEnabled(false);
        }
        if (currentIndex + 1 <= musicList.size() - 1) {
            mtvMusicNext.setEnabled(true);
        } else {
            mtvMusicNext.setEnabled(false);
        }
        mtvMusicName.setText(item.getTitle());
        if (!TextUtils.isEmpty(localPath)) {
            //播放本地文件
            if (!TextUtils.isEmpty(insideName)) {
                // Entries within a local file pass their cloud path as the sub path, plain files
                // pass only the path, and remote items pass allInfo as password and wid as
                // commonPassword.
                setPlaySource(item.getLocalPath(), item.getCloudPath(), item.getWid(), "");
            } else {
                setPlaySource(item.getLocalPath(), "", "", "");
            }
        } else {
            //播放网络文件
            setPlaySource(item.getCloudPath(), "", item.getAllInfo(), item.getWid());
        }
        executor.execute(runnable);
    }

    /**
     * Also overwrites commonPassword, so later fallbacks in prepareMusic use the value passed here
     * instead of the intent extra.
     */
    public void setPlaySource(String playPath, String subPath, String playPassword, String commonPassword) {
        this.playPath = playPath;
        this.subPath = subPath;
        this.playPassword = playPassword;
        this.commonPassword = commonPassword;
    }



    /**
     * Rows show a 1-based number and the track title; tapping a row posts its position to the
     * activity's handler as message 21.
     */
    class MusicListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private ArrayList<KanBaseInfo> items = new ArrayList<>();

        private int screenHeight;

        private Context context;

        /**
         * Screen height is read once here and used by fitListViewHeight as the cap.
         */
        public MusicListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) MusicListAdapter.this.context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            //获取屏幕高度
            screenHeight = dm.heightPixels;
        }

        /**
         * Stores the given list reference, so the adapter shows musicList itself.
         */
        public void setData(ArrayList<KanBaseInfo> data) {
            try {
                this.items = data;
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;

                // Views are looked up once per inflated row and kept in the tag for reuse when
                // convertView is recycled.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.music_view_item, parent, false);
                    holder = new ViewHolder();

                    // 主布局
                    holder.itemLayout = convertView.findViewById(R.id.layout_item);
                    // 编号
                    holder.indexView = (TextView) convertView.findViewById(R.id.tv_index);
                    // 名称
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_music_name);
                    // 更多按钮
                    holder.moreView = (TextView) convertView.findViewById(R.id.iv_more);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // position is 0-based, so the first row shows "1".
                holder.indexView.setText(position + 1 + "");
                holder.nameView.setText(items.get(position).getTitle());
                // 更多按钮
                holder.moreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }).start();
                    }
                });

                // 主布局点击事件
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {  //播放所选曲目
                        // The handler closes the dialog, stops the player and plays musicList at
                        // this position.
                        Message msg = handler.obtainMessage();
                        msg.obj = position;
                        msg.what = 21;
                        handler.sendMessage(msg);
                    }
                });

            } catch (Exception e) {
                return null;
            }
            return convertView;
        }

        /**
         * 设置ListView高度
         */
        public void fitListViewHeight(ListView listView) {

            // Sums measured row heights until the total exceeds screen height minus 200 dp, then
            // adds one divider per gap before the last measured row, e.g. 5 rows of 100 px with 1
            // px dividers give 500 + 4 = 504.
            int totalHeight = 0;
            int row = 0;
            for (int i = 0; i < getCount(); i++) {
                View listItem = getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                row = i;
                // Setting i to getCount ends the loop after this row, so the row that crosses the
                // limit is still counted.
                if (totalHeight > screenHeight - DensityUtil.dip2px(200)) {
                    // 超出可用高度后停止累加
                    i = getCount();
                }

            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * row);
            listView.setLayoutParams(params);
        }

        private class ViewHolder {
            // 主布局
            View itemLayout;
            // 编号
            TextView indexView;
            // 名称
            TextView nameView;
            // 更多按钮
            TextView moreView;
        }
    }
}
