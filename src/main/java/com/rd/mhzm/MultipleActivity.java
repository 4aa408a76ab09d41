/*
 * Lists the download tasks held by DownloadManager in two RecyclerViews, chosen by a radio group:
 * tasks whose status is not "over" go under downloading, and finished ones go under downloaded,
 * with a badge counting finished tasks not yet marked read. onCreate splits the tasks and, for
 * each unfinished one, expands its stored JSON into file URLs to fill in the total, progress and
 * downloaded length. While the activity is started, a one-second timer computes a speed for each
 * listed task found in DownloadQueue and posts the task on EventBus. update receives DownloadTask
 * events on the main thread and refreshes the adapters. Tapping a finished item opens its file in
 * a viewer chosen by file type.
 */
package com.rd.mhzm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sydevo.kernel.KanRead;
import com.sydevo.kernel.KanxBrowseInfo;
import com.sydevo.kernel.KanxRead;
import com.rd.lss.util.FileUtil;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.data.DownloadPart;
import com.rd.mhzm.download.DownloadGroup;
import com.rd.mhzm.download.DownloadQueue;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.download.task.ActiveDownloadTask;
import com.rd.mhzm.adapter.DownloadedAdapter;
import com.rd.mhzm.adapter.DownloadingAdapter;
import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.PlayerMusicActivity;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.BadgeView;
import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.PathUtils;
import app.common.TimeUtils;
import com.rd.mhzm.utils.StatusBarHelper;
import com.dalvenor.gemplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields are package-visible because MultipleActivity_ViewBinding assigns them when
 * ButterKnife.bind runs in onCreate, so they are null before that call.
 */
public class MultipleActivity extends BaseActivity {

    TextView mTvTitleName;
    RecyclerView mRecyclerViewDownloading;
    RecyclerView mRecyclerViewDownloaded;

    RadioGroup mRgDownload;
    RadioButton mRbDownloading;
    RadioButton mRbDownloaded;
    Button mBtnMsgRedDot;

    /**
     * Replaced in onCreate by the list from DownloadManager, which is then split into the two
     * lists below.
     */
    private List<DownloadTask> allItems = new ArrayList<>(); //存放所有的数据
    /**
     * Starts as the list handed to DownloadingAdapter, and is later reassigned from
     * downloadingAdapter.getItems() by the tab listener and the timer.
     */
    private List<DownloadTask> downloadingItems = new ArrayList<>(); //存放正在下载的数据
    /**
     * Read by updateBadge for the unread count and indexed by position in the open listener, so it
     * is kept assigned from downloadedAdapter.getItems().
     */
    private List<DownloadTask> downloadedItems = new ArrayList<>(); //存放已下载的数据

    private DownloadingAdapter downloadingAdapter; //《正在下载》的适配器
    private DownloadedAdapter downloadedAdapter; //《已下载》的适配器

    /**
     * Created anew in every onStart and cancelled in onStop and onDestroy.
     */
    private Timer timer;
    TimerTask timerTask;

    /**
     * Attached to mBtnMsgRedDot only when at least one finished task is unread.
     */
    private BadgeView badge;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 404 is the request code openFile uses to start PassWordActivity for a password-protected
        // package, so the returned path and password are passed on to KanBrowserActivity.
        if(Activity.RESULT_OK == resultCode && 404 == requestCode) {
            String filePath = data.getStringExtra("kan_file_local_path");
            String pwd = data.getStringExtra("kan_file_inside_pw");
            Intent temp = new Intent(this, KanBrowserActivity.class);
            temp.putExtra("kan_file_local_path", filePath);
            temp.putExtra("kan_file_inside_pw", pwd);
            startActivity(temp);
        }
    }

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result code 307 reaches the caller on every back navigation, including the title back
        // icon, which goes through onBack.
        setResult(307);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);

        ButterKnife.bind(this);

        // The caller passes a color resource id in this extra, which is resolved here into the
        // status bar color.
        int statusbar_color_id = getIntent().getIntExtra("statusbar_color_id", 0);
        StatusBarHelper.setColor(this,getResources().getColor(statusbar_color_id));

        // 初始化Title
        mTvTitleName.setText("文件下载管理");
        // Registered here and unregistered in onDestroy, so update receives task events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);

        //获取所有的项目
        allItems = DownloadManager.getInstance().getAllTasks();
        // Status "over" means finished. Every other status counts as in progress and first gets
        // its total, progress and length from expandItemUrls.
        for (DownloadTask item : allItems)
        {
            if (item.getStatus().equals("over")) {
                downloadedItems.add(item);
            } else {
                expandItemUrls(item);
                downloadingItems.add(item);
            }
        }

        downloadingAdapter = new DownloadingAdapter(downloadingItems);
        mRecyclerViewDownloading.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewDownloading.setAdapter(downloadingAdapter);
        ((SimpleItemAnimator) mRecyclerViewDownloading.getItemAnimator()).setSupportsChangeAnimations(false);

        downloadedAdapter = new DownloadedAdapter(downloadedItems);
        mRecyclerViewDownloaded.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewDownloaded.setAdapter(downloadedAdapter);
        // The position indexes downloadedItems, so that list has to match the adapter's current
        // items.
        downloadedAdapter.setOnItemOpenListener(new OnItemOpenListener() {
            @Override
            public void onItemOpen(int position) {
                DownloadTask downloadTask = downloadedItems.get(position);
                openFile(downloadTask.getLocalPath());
            }
        });

        ((SimpleItemAnimator) mRecyclerViewDownloaded.getItemAnimator()).setSupportsChangeAnimations(false);

        // Switching tabs shows one list and marks every task in it as read, saving each through
        // updateTask. Only the downloaded tab refreshes the badge, because the badge counts only
        // downloadedItems.
        mRgDownload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rbDownloading) {
                    mRecyclerViewDownloading.setVisibility(View.VISIBLE);
                    mRecyclerViewDownloaded.setVisibility(View.GONE);

                    downloadingItems = downloadingAdapter.getItems();
                    for (DownloadTask item : downloadingItems) {
                        item.setAlreadyRead(true);
                        DownloadManager.getInstance().updateTask(item);
                    }

                } else if (checkedId == R.id.rbDownloaded) {
                    mRecyclerViewDownloading.setVisibility(View.GONE);
                    mRecyclerViewDownloaded.setVisibility(View.VISIBLE);

                    downloadedItems = downloadedAdapter.getItems();
                    for (DownloadTask item : downloadedItems) {
                        item.setAlreadyRead(true);
                        DownloadManager.getInstance().updateTask(item);
                    }

                    updateBadge();
                }
            }
        });
        // toggle only acts when the button is not already checked. In that case it fires the
        // listener above, which sets the first visibility and marks the downloading tasks read.
        mRbDownloading.toggle();

        badge = new BadgeView(this).setBadgeSize(15, 15)
                .setBadgeMargin(0)
                .setBadgeTextSize(14)
                .setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                .setBadgeShape(1);

        // The first badge count runs 100 ms later through the badge view's handler rather than
        // straight away in onCreate.
        badge.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBadge();
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer was already cancelled in onStop, and a second cancel on a java.util.Timer does
        // nothing.
        timer.cancel();
        timer.purge();
        timer = null;

        timerTask.cancel();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cancelled java.util.Timer cannot be scheduled again, so each start builds a new timer
        // and task.
        timer = new Timer();
        // 每秒刷新一次下载速度
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's own thread, not the main thread. Results reach the UI only
                // through the EventBus posts below.
                downloadingItems = downloadingAdapter.getItems();
                for (DownloadTask item : downloadingItems) {
                    String key = item.getUrl();
                    // Running downloads are keyed by task URL, so a listed task is matched to its
                    // running download by getUrl().
                    ActiveDownloadTask activeDownloadTask = DownloadQueue.getInstance().activeTasks.get(key);

                    if (activeDownloadTask != null) {
                        long total = activeDownloadTask.task.getDownloadLength();
                        long currentTime = System.currentTimeMillis();
                        long donwloadLoad = activeDownloadTask.task.getLastDownloadedSize();
                        long time = (long) (currentTime - activeDownloadTask.task.getLastTime());
                        // A zero or negative interval would break the division, so a zero speed is
                        // recorded instead.
                        if (time > 0) {
                            // Gives bytes per second since the last tick. For example, a total of
                            // 1,500,000, a previous size of 1,000,000 and 1000 ms give (500,000 ×
                            // 1000) / 1000 = 500,000.
                            long speed = (total - donwloadLoad) * 1000 / time;
                            activeDownloadTask.task.speeds.add(speed);
                        } else {
                            activeDownloadTask.task.speeds.add((long) 0);
                        }
                        // Adding one sample and removing the oldest keeps the speeds list at its
                        // existing length, so it holds a sliding window of the latest speeds.
                        activeDownloadTask.task.speeds.remove(0);
                        // The current time and size become the baseline for the next tick's
                        // difference.
                        activeDownloadTask.task.setLastTime(currentTime);
                        activeDownloadTask.task.setLastDownloadedSize(total);

                        // Finished tasks are not posted again, so update does not add them to the
                        // downloaded list a second time.
                        if (!activeDownloadTask.task.getStatus().equals("over")) {
                            EventBus.getDefault().post(activeDownloadTask.task);
                        }
                    }
                    else {
                        // Waiting tasks use progress and the last downloaded count instead of byte
                        // lengths. For expanded tasks, progress counts files, so this speed is in
                        // progress units per second.
                        DownloadTask tilDownloadTask = DownloadQueue.getInstance().waitingTasks.get(key);
                        if (tilDownloadTask != null) {
                            long total = tilDownloadTask.getProgress();
                            long currentTime = System.currentTimeMillis();
                            long donwloadLoad = tilDownloadTask.getLastDownloadedCount();
                            long time = (long) (currentTime - tilDownloadTask.getLastTime());
                            if (time > 0) {
                                long speed = (total - donwloadLoad) * 1000 / time;
                                tilDownloadTask.speeds.add(speed);
                            } else {
                                tilDownloadTask.speeds.add((long) 0);
                            }
                            tilDownloadTask.speeds.remove(0);
                            tilDownloadTask.setLastTime(currentTime);
                            tilDownloadTask.setLastDownloadedCount(total);

                            if (!tilDownloadTask.getStatus().equals("over")) {
                                EventBus.getDefault().post(tilDownloadTask);
                            }
                        }
                    }
                }
            }
        };
        // Starts at once and repeats every 1000 ms until cancelled.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart 会重新创建计时器
        timer.cancel();
        timerTask.cancel();
    }

    /**
     * Runs on the main thread whatever thread posted the event, which lets the timer thread's
     * posts update the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DownloadTask item) {
        // Every status except "cancel" refreshes the downloading row. "cancel" does nothing here.
        if ("download".equals(item.getStatus())) {
            downloadingAdapter.updateItem(item);
        } else if ("over".equals(item.getStatus())) {
            // A finished task is marked unread, put at the top of the downloaded list, and counted
            // by the badge.
            downloadingAdapter.updateItem(item);
            item.setAlreadyRead(false);
            downloadedItems = downloadedAdapter.getItems();
            downloadedItems.add(0, item);
            downloadedAdapter.setItems(downloadedItems);
            updateBadge();
        } else if ("pause".equals(item.getStatus())) {
            downloadingAdapter.updateItem(item);
        } else if ("cancel".equals(item.getStatus())) {
        } else if ("error".equals(item.getStatus())) {
            downloadingAdapter.updateItem(item);
        } else if ("make".equals(item.getStatus())) {
            downloadingAdapter.updateItem(item);
        }
    }

    /**
     * Picks a viewer from the type that LocalDirectoryBrowserActivity.getFileType reports for the
     * path. Types not handled below open nothing.
     */
    private void openFile(final String kanLocalPath) {
        String PathType = LocalDirectoryBrowserActivity.getFileType(kanLocalPath);

        if (PathType.equals("kan") || PathType.equals("kanb")) {

            KanRead mKanRead = new KanRead();

            // Package type 0 may need a password, which PassWordActivity collects and returns
            // through onActivityResult with request 404. Type 1 opens directly. Other values open
            // nothing.
            int packageType = mKanRead.kanGetPackageType(kanLocalPath);

            if (packageType == 0) {
                boolean result = mKanRead.kanIsExistPassword(kanLocalPath);
                if (result) {
                    Intent localIntent = new Intent(MultipleActivity.this, PassWordActivity.class);
                    localIntent.putExtra("kan_file_local_path", kanLocalPath);
                    MultipleActivity.this.startActivityForResult(localIntent, 404);
                } else {
                    Intent temp = new Intent(MultipleActivity.this, KanBrowserActivity.class);
                    temp.putExtra("kan_file_local_path", kanLocalPath);
                    startActivity(temp);
                }
            } else if (packageType == 1) {
                Intent temp = new Intent(MultipleActivity.this, KanBrowserActivity.class);
                temp.putExtra("kan_file_local_path", kanLocalPath);
                startActivity(temp);
            }
        } else if (PathType.equals("txt")) {
            Intent temp = new Intent(MultipleActivity.this, TextActivity.class);
            temp.putExtra("kan_file_local_path", kanLocalPath);
            temp.putExtra("statusbar_color_id", R.color.main_title_bar_bg);
            startActivity(temp);
        } else if (PathType.equals("music")) {
            Intent temp = new Intent(MultipleActivity.this, PlayerMusicActivity.class);
            temp.putExtra("kan_file_local_path", kanLocalPath);
            temp.putExtra("kan_file_inside_type", PathType);
            startActivity(temp);
        } else if (PathType.equals("image")) {
            // Images are passed as a one-entry list whose title is the file title, a dot and the
            // extension.
            List<KanBaseInfo> kanBaseInfoList = new ArrayList<>();
            KanBaseInfo kanBaseInfo = new KanBaseInfo();
            kanBaseInfo.setLocalPath(kanLocalPath);
            kanBaseInfo.setTitle(FileUtil.getFileTitle(new File(kanLocalPath)) + "." + PathUtils.getExtension(kanLocalPath));
            kanBaseInfoList.add(kanBaseInfo);

            Intent temp = new Intent(MultipleActivity.this, PlayerActivity.class);
            // The cast holds because the list was created as an ArrayList.
            temp.putParcelableArrayListExtra("kan_image_info_array", (ArrayList<? extends Parcelable>) kanBaseInfoList);
            temp.putExtra("kan_file_local_path", kanLocalPath);
            temp.putExtra("kan_file_inside_type", PathType);
            startActivity(temp);
        } else if (PathType.equals("video")) {
            // The player takes its playlist as the container browser hands it: here one video.
            ArrayList<KanBaseInfo> videoList = new ArrayList<>();
            KanBaseInfo kanBaseInfo = new KanBaseInfo();
            kanBaseInfo.setLocalPath(kanLocalPath);
            kanBaseInfo.setTitle(FileUtil.getFileTitle(new File(kanLocalPath)) + "." + PathUtils.getExtension(kanLocalPath));
            videoList.add(kanBaseInfo);

            Intent temp = new Intent(MultipleActivity.this, PlayerActivity.class);
            temp.putParcelableArrayListExtra("kan_video_info_array", videoList);
            temp.putExtra("kan_file_local_path", kanLocalPath);
            temp.putExtra("kan_file_inside_type", PathType);
            temp.putExtra("title_string", FileUtil.getFileTitle(new File(kanLocalPath)) + "." + PathUtils.getExtension(kanLocalPath));
            startActivity(temp);
        } else if (PathType.equals("kanx")) { //网址
            // The kanx reader runs on a new thread. If kanxOpen returns 0 it stops, otherwise it
            // reads the browse info and closes the handle before using it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    KanxRead mKanxRead = new KanxRead();
                    long mKanId = mKanxRead.kanxOpen(kanLocalPath);
                    if (mKanId == 0)
                        return;
                    KanxBrowseInfo mKanxBrowseInfo = new KanxBrowseInfo();
                    mKanxRead.kanxGetBrowseInfo(mKanId, mKanxBrowseInfo);
                    mKanxRead.kanxCloseObject(mKanId);

                    if (!TextUtils.isEmpty(mKanxBrowseInfo.szURL)) {
                        // The stored URL is opened with its password and user agent, and the open
                        // time is then recorded for this path through DownloadPart.
                        BrowserUtils.openUrl(MultipleActivity.this, mKanxBrowseInfo.szURL, mKanxBrowseInfo.szKaniPW, mKanxBrowseInfo.szUserAgent, R.color.night_bottom_item_bg);

                        String TimeTemp = TimeUtils.formatTime(System.currentTimeMillis(), true);
                        DownloadPart.getInstance().updateAllInfo(kanLocalPath, TimeTemp);
                    }
                }
            }).start();
        }
    }

    /**
     * Counts finished tasks not yet marked read. A zero count hides the badge if it is showing,
     * and any other count attaches the badge to the red-dot button.
     */
    private void updateBadge() {
        int num = 0;
        for (DownloadTask item : downloadedItems) {
            if (!item.isAlreadyRead()) {
                num++;
            }
        }

        badge.setBadgeCount(num);

        if (num == 0) {
            if (badge.isBadgeShown()) {
                badge.hideBadge();
            }
        } else {
            badge.attachTo(mBtnMsgRedDot);
        }
    }

    /**
     * Reads the task's JSON as {"baseurl", "item": [{"url"}]}, builds one DownloadGroup per item,
     * then sets the task's total to the number of generated files and adds each file already on
     * disk to its progress and length.
     */
    private void expandItemUrls(DownloadTask item) {
        String oriurl = item.getJson();
        if (!TextUtils.isEmpty(oriurl)) {
            try {
                List<DownloadGroup> urls = new ArrayList<>();
                JSONObjectEx key = new JSONObjectEx(oriurl);
                String baseurl = key.getString("baseurl");
                JSONArray arrays = key.getJSONArray("item");
                int count = 0;
                for (int i = 0; i < arrays.length(); i++) {
                    DownloadGroup item1 = new DownloadGroup();
                    List<DownloadTask> items = new ArrayList<>();

                    JSONObject jsonObject = arrays.getJSONObject(i);
                    String url = jsonObject.getString("url");
                    // A URL containing "..." stands for a numbered run. For "img/...012.jpg", dir
                    // is "img", endString ".jpg" and middleString "012", giving width 3 and files
                    // 001 to 012.
                    if (url.contains("...")) {
                        int slashIndex = url.lastIndexOf("/");
                        String dir = slashIndex < 0 ? "" : url.substring(0, slashIndex);

                        String filename = url.substring(url.indexOf("...") + 3);
                        String endString = filename.substring(filename.lastIndexOf("."));
                        String middleString = filename.substring(0, filename.lastIndexOf("."));
                        String frontpart = "";
                        if (middleString.contains(".")) // 如果包含了两个点
                        {
                            // With a second dot, as in "p.05.png", frontpart becomes "p." and
                            // middleString "05", which yields p.01.png to p.05.png.
                            frontpart = middleString.substring(0, middleString.lastIndexOf(".") + 1);
                            middleString = middleString.substring(middleString.lastIndexOf(".") + 1);
                        }
                        int length = middleString.length();
                        // middleString must be decimal digits for parseInt. Its length is used as
                        // the zero-padding width.
                        int count1 = Integer.parseInt(middleString);
                        for (int j = 1; j <= count1; j++) {
                            DownloadTask temp = new DownloadTask();
                            if (!TextUtils.isEmpty(dir))
                            {
                                // The local file name joins dir with "--kb-dir--" into one flat
                                // name, as in "img--kb-dir--001.jpg", while the URL keeps the
                                // slash.
                                temp.setFileName(dir + "--kb-dir--" + frontpart + String.format("%0"+length+"d", j) + endString);
                                temp.setUrl(baseurl + dir + "/" + frontpart + String.format("%0"+length+"d", j) + endString);
                            }
                            else
                            {
                                temp.setFileName(frontpart + String.format("%0"+length+"d", j) + endString);
                                temp.setUrl(baseurl + frontpart + String.format("%0"+length+"d", j) + endString);
                            }

                            items.add(temp);
                            count += 1;
                        }
                    }
                    else
                    {
                        // A plain entry is a single file named by the part of the full URL after
                        // its last slash.
                        url = baseurl + url;
                        String name = url.substring(url.lastIndexOf("/") + 1);
                        DownloadTask temp = new DownloadTask();
                        temp.setUrl(url);
                        temp.setFileName(name);
                        items.add(temp);
                        count += 1;
                    }
                    item1.setItems(items);
                    urls.add(item1);
                }
                //获取已下载文件个数
                File f = new File(item.getLocalPath(), "downloaded");
                // count covers the files of every group, numbered runs and single entries alike.
                item.setTotal(count);
                for (int i = 0; i < urls.size(); i++) {
                    List<DownloadTask> groupItems = urls.get(i).getItems();
                    for (int j = 0; j < groupItems.size(); j++) {
                        String name = groupItems.get(j).getFileName();
                        File file = new File(f.getPath(), name);
                        if (file.exists()) {
                            // Adds 1 per file found in the task's "downloaded" folder, on top of
                            // whatever progress the task already held, and adds that file's size
                            // to downloadLength.
                            item.setProgress(item.getProgress() + 1);
                            item.setDownloadLength(item.getDownloadLength() + file.length());
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error leaves total, progress and length as they stood before the failing
                // step.
                e.printStackTrace();
            }
        }
    }
}
