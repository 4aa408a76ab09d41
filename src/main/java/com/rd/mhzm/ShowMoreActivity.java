/*
 * Hosts a web page whose content links are fetched as JSON and turned into actions: opening a text
 * reader, picture viewer, video or music player, or queuing a download. The web view's onKaniUrl
 * callback fetches the JSON on an IO thread and passes it to handleJsonAction on the main thread.
 * startDownload handles plugin packages (kanx) by opening a local copy or downloading one. update,
 * an EventBus subscriber, offers to install a finished kanx download into the plugin directory and
 * then opens the URL stored inside it. The exiting flag, set on back press, stops late fetch
 * results and the download branch from showing anything once the screen is closing.
 */
package com.rd.mhzm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sydevo.kernel.KaniRead;
import com.sydevo.kernel.KanxBrowseInfo;
import com.sydevo.kernel.KanxRead;
import com.rd.mhzm.data.DownloadPart;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.download.task.ActiveDownloadTask;
import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.PlayerMusicActivity;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.model.PluginInfo;
import com.rd.mhzm.ui.DwWebView;
import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.StatusBarHelper;
import app.common.TimeUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.dalvenor.gemplayer.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import app.common.DeviceStorage;
import app.common.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowMoreActivity extends BaseActivity {

    /**
     * Assigned by the ButterKnife binding in onCreate; initWebView needs it set first.
     */
    DwWebView mWvMore;

    /**
     * Intent extra keys read in onCreate; statusBarColorKey is also reused when starting the
     * content screens so they get the title bar color.
     */
    public static String personalUidKey = "personal_uid";
    public static String commonKeyName = "common_key";
    public static String userAgentKey = "sz_user_agent";
    public static String statusBarColorKey = "statusbar_color_id";

    /**
     * personalUid picks the page the web view loads; commonPassword is forwarded to the players
     * and to each download task.
     */
    private String personalUid;
    private String commonPassword;
    /**
     * Set only in onBackPressed and never cleared; checked by the fetch callbacks and the download
     * branch.
     */
    private boolean exiting = false;

    /**
     * Acts only on links whose extension is kanx, compared without case; any other extension does
     * nothing. If DownloadPart has a local path for the link, the package is opened on a worker
     * thread and its browse URL, password and user agent go to BrowserUtils. Otherwise a download
     * starts, unless the manager reports one already running for that link, in which case a
     * duplicate toast is shown.
     */
    public void startDownload(String link) {
        String filePath = PathUtils.getExtension(link);

        if (filePath.toLowerCase().equals("kanx")) {

            final String kanxPath = DownloadPart.getInstance().getLocalPath(link);

            if (!TextUtils.isEmpty(kanxPath)) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        KanxRead open = new KanxRead();
                        // A handle of 0 is treated as failure, so browse info is read only from a
                        // nonzero handle, which is closed right after the read.
                        long lNodeInfo = open.kanxOpen(kanxPath);
                        if (lNodeInfo != 0) {
                            KanxBrowseInfo kanxBrowseInfo = new KanxBrowseInfo();
                            open.kanxGetBrowseInfo(lNodeInfo, kanxBrowseInfo);
                            open.kanxCloseObject(lNodeInfo);
                            // A package with an empty browse URL leaves nothing to open.
                            if (!TextUtils.isEmpty(kanxBrowseInfo.szURL)) {
                                BrowserUtils.openUrl(ShowMoreActivity.this,
                                        kanxBrowseInfo.szURL,
                                        kanxBrowseInfo.szKaniPW,
                                        kanxBrowseInfo.szUserAgent,
                                        R.color.night_bottom_item_bg);
                            }
                        }
                    }
                });
                thread.start();

            } else if (!DownloadManager.getInstance().isDownloading(link)) {
                DownloadManager.getInstance().startDownload(link);
            } else {
                onToast("重复下载,该任务下载中!");
            }

        }

    }

    /**
     * Parses the JSON for a clicked link and branches on its type field: book and txt go to
     * TextActivity, slide, piclist and comic to PicListActivity, movie to PlayerActivity, audios
     * to PlayerMusicActivity, and download or downtokan queue a download. Any other type does
     * nothing. A missing required key throws JSONException, which is caught at the end and shown
     * as a parse-failure toast.
     */
    public void handleJsonAction(String jsonString) {
        String jsonData = jsonString;
        try {
            JSONObject jsonObject = new JSONObjectEx(jsonData);
            String type = jsonObject.getString("type");

            if (type.equals("book")) {//书

                String title = jsonObject.getString("title");

                Intent intent = new Intent(ShowMoreActivity.this, TextActivity.class);
                // Text types get the raw JSON and its title; the local path and inner password
                // extras are passed as empty strings.
                intent.putExtra(statusBarColorKey, R.color.main_title_bar_bg);
                intent.putExtra("text_string", jsonData);
                intent.putExtra("kani_file_type", type);
                intent.putExtra("title_string", title);
                intent.putExtra("kan_file_local_path", "");
                intent.putExtra("kan_file_inside_pw", "");
                startActivity(intent);

            } else if (type.equals("txt")) {//文本
                String title = jsonObject.getString("title");

                Intent intent = new Intent(ShowMoreActivity.this, TextActivity.class);
                intent.putExtra(statusBarColorKey, R.color.main_title_bar_bg);
                intent.putExtra("text_string", jsonData);
                intent.putExtra("kani_file_type", type);
                intent.putExtra("title_string", title);
                intent.putExtra("kan_file_local_path", "");
                intent.putExtra("kan_file_inside_pw", "");
                startActivity(intent);

            } else if (type.equals("slide") || type.equals("piclist") || type.equals("comic")) {//浏览,漫画等

                // The picture types get only the raw JSON and the status bar color; no key is read
                // here beyond type.
                Intent intent = new Intent(ShowMoreActivity.this, PicListActivity.class);
                intent.putExtra(statusBarColorKey, R.color.main_title_bar_bg);
                intent.putExtra("json_string", jsonData);
                startActivity(intent);

            } else if (type.equals("movie")) {//视频

                String title = jsonObject.getString("title");
                String baseUrl = jsonObject.getString("baseurl");
                // Only the first entry of the item array is used; an empty array throws
                // JSONException and ends in the catch.
                String fileUrl = jsonObject.getJSONArray("item").getJSONObject(0).getString("url");

                // An item URL that does not contain baseurl is joined to it; one that does is
                // kept. Example: baseurl "dir/" and url "v.mp4" give "dir/v.mp4".
                if (!fileUrl.contains(baseUrl)) {
                    String htmlUrl = baseUrl + fileUrl;
                    fileUrl = htmlUrl;
                }

                // Stays null when kanikey is absent, and that null is passed on as the inner
                // password extra.
                String kniPw = null;
                if (jsonObject.has("kanikey")) {
                    kniPw = jsonObject.getString("kanikey");
                }

                // The player takes its playlist as the container browser hands it: here one video.
                ArrayList<KanBaseInfo> videoList = new ArrayList<>();
                KanBaseInfo info = new KanBaseInfo();
                info.setLocalPath(fileUrl);
                info.setTitle(title);
                videoList.add(info);

                // The video URL goes both into the one-item playlist and into kan_file_local_path,
                // with the content password and the shared common password.
                Intent intent = new Intent(ShowMoreActivity.this, PlayerActivity.class);
                intent.putParcelableArrayListExtra("kan_video_info_array", videoList);
                intent.putExtra("kan_file_local_path", fileUrl);
                intent.putExtra("kan_file_inside_type", "video");
                intent.putExtra("kan_file_inside_pw", kniPw);
                intent.putExtra("kani_file_common_pw", commonPassword);
                startActivity(intent);

            } else if (type.equals("audios")) {//音频

                // Audio gets the raw JSON as it is, with no per-item URL built here, plus the
                // common password.
                Intent intent = new Intent(ShowMoreActivity.this, PlayerMusicActivity.class);
                intent.putExtra(statusBarColorKey, R.color.main_title_bar_bg);
                intent.putExtra("json_string", jsonData);
                intent.putExtra("kani_file_common_pw", commonPassword);
                startActivity(intent);

            } else if (type.equals("download") || type.equals("downtokan")) {//下载

                // The JSON string itself is the lookup key for duplicates; each task created below
                // stores it as both json and url.
                if (!DownloadManager.getInstance().hasTask(jsonString)) {

                    String title = jsonObject.getString("title");
                    // Titles ending in .kanx are plugin packages: their full URL is built from
                    // baseurl and the first item, then handed to startDownload, which skips the
                    // tip dialog and the Temp_ naming.
                    if (title.endsWith(".kanx")) {
                        String baseUrl = jsonObject.getString("baseurl");
                        String fileUrl = jsonObject.getJSONArray("item").getJSONObject(0).getString("url");

                        if (!TextUtils.isEmpty(baseUrl)) {
                            // Here the join uses startsWith, and an empty baseurl leaves the item
                            // URL as it is.
                            if (!fileUrl.startsWith(baseUrl)) {
                                String downloadUrl = baseUrl + fileUrl;
                                fileUrl = downloadUrl;
                            }
                        }
                        startDownload(fileUrl);
                    } else {
                        // Once back has been pressed, no dialog or download is started.
                        if (exiting)
                            return;
                        // True while the user has not ticked the do-not-show box; the dialog then
                        // runs the same queuing steps as the else branch, but only when confirmed.
                        boolean isFirst = UserTokenKeeper.getInstance().getShowDownloadTip();

                        if (isFirst) {//提示框

                            final View tipView = LayoutInflater.from(this).inflate(R.layout.layout_download_tip, null);
                            final Dialog dialog = DialogUtils.showCustomDialog(this, tipView);

                            ((TextView) tipView.findViewById(R.id.tvDownloadTipText)).setText("要开始下载" + title + "吗？");

                            View downLoadView = tipView.findViewById(R.id.tvDownload);
                            downLoadView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons store the checkbox state inverted, so ticking
                                    // it turns the tip off for later downloads.
                                    UserTokenKeeper.getInstance().putShowDownloadTip(!((CheckBox) tipView.findViewById(R.id.cbNotShowTip)).isChecked());
                                    dialog.cancel();

                                    // Picks the first free name in the download directory:
                                    // Temp_<name>, then Temp_<name>(1), Temp_<name>(2) and so on.
                                    // Example: if Temp_song and Temp_song(1) exist, the loop stops
                                    // at Temp_song(2) with count 3.
                                    String fileName = fileNameOf(title);
                                    String defaultName = "/Temp_" + fileName;
                                    File countFile = new File(PathUtils.getDownloadDir() + defaultName);
                                    int count = 1;
                                    while (countFile.exists()) {
                                        String newDefaultName = fileName + "(" + count + ")";
                                        defaultName = "/Temp_" + newDefaultName;
                                        countFile = new File(PathUtils.getDownloadDir() + defaultName);
                                        count++;
                                    }
                                    String savePath = "";
                                    if (!TextUtils.isEmpty(defaultName)) {
                                        savePath = countFile.getPath();
                                    }

                                    // The task is registered with the manager, then wrapped in an
                                    // ActiveDownloadTask and enqueued; a KanBaseInfo with its
                                    // path, URL and title is then posted on EventBus for any
                                    // subscriber.
                                    final DownloadTask task = new DownloadTask();
                                    task.setLocalPath(savePath);
                                    task.setJson(jsonString);
                                    task.setUrl(jsonString);
                                    task.setStatus("download");
                                    task.setFileName(title);
                                    task.setCommonkaniKey(commonPassword);

                                    DownloadManager.getInstance().addTask(task);

                                    ActiveDownloadTask activeTask = new ActiveDownloadTask();
                                    activeTask.setTask(task);
                                    DownloadManager.getInstance().enqueue(activeTask);

                                    KanBaseInfo info = new KanBaseInfo();
                                    info.setLocalPath(task.getLocalPath());
                                    info.setCloudPath(task.getUrl());
                                    info.setTitle(task.getFileName());
                                    EventBus.getDefault().post(info);
                                }
                            });

                            View cancelView = tipView.findViewById(R.id.tvCancel);
                            cancelView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserTokenKeeper.getInstance().putShowDownloadTip(!((CheckBox) tipView.findViewById(R.id.cbNotShowTip)).isChecked());
                                    dialog.cancel();
                                }
                            });

                        } else {
                            // Same naming and queuing steps as the dialog's confirm handler, run
                            // at once when the tip is turned off.
                            String fileName = fileNameOf(title);
                            String defaultName = "/Temp_" + fileName;
                            File countFile = new File(PathUtils.getDownloadDir() + defaultName);
                            int count = 1;
                            while (countFile.exists()) {
                                String newDefaultName = fileName + "(" + count + ")";
                                defaultName = "/Temp_" + newDefaultName;
                                countFile = new File(PathUtils.getDownloadDir() + defaultName);
                                count++;
                            }
                            String savePath = "";
                            if (!TextUtils.isEmpty(defaultName)) {
                                savePath = countFile.getPath();
                            }

                            final DownloadTask task = new DownloadTask();
                            task.setLocalPath(savePath);
                            task.setJson(jsonString);
                            task.setUrl(jsonString);
                            task.setStatus("download");
                            task.setFileName(title);
                            task.setCommonkaniKey(commonPassword);

                            DownloadManager.getInstance().addTask(task);

                            ActiveDownloadTask activeTask = new ActiveDownloadTask();
                            activeTask.setTask(task);
                            DownloadManager.getInstance().enqueue(activeTask);

                            KanBaseInfo info = new KanBaseInfo();
                            info.setLocalPath(task.getLocalPath());
                            info.setCloudPath(task.getUrl());
                            info.setTitle(task.getFileName());
                            EventBus.getDefault().post(info);
                        }
                    }
                } else {
                    onToast("重复下载,该任务已存在列表中!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onToast("数据解析失败!");
        }
    }

    /**
     * Replaces both slash kinds with underscores so a title cannot add directory levels to the
     * save path; "a/b\c" becomes "a_b_c".
     */
    private static String fileNameOf(String title) {
        return title.replace('/', '_').replace('\\', '_');
    }

    /**
     * Also reached from the web view's onBack callback. exiting is set before finish so pending
     * fetch results stop reacting.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        exiting = true;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_more);

        // Must run before initWebView, which uses the bound mWvMore.
        ButterKnife.bind(this);

        // EventBus rejects registering the same subscriber twice, hence the check; unregister
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //状态栏
        int colorresId = getIntent().getIntExtra(statusBarColorKey, 0);
        // The caller must pass a valid color resource id in the intent, since getColor is called
        // on it directly.
        StatusBarHelper.setColor(this, getResources().getColor(colorresId));

        personalUid = getIntent().getStringExtra(personalUidKey);
        commonPassword = getIntent().getStringExtra(commonKeyName);
        String userAgent = getIntent().getStringExtra(userAgentKey);

        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives download updates on the main thread. Only tasks whose URL has a kanx extension and
     * whose status is over are handled: the task is dropped from the manager and an install notice
     * is shown. Confirm moves the file into the plugin directory, records it as a PluginInfo, then
     * opens the package on a worker thread and passes its browse URL to BrowserUtils; cancel
     * deletes the downloaded file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final DownloadTask task) {
        String filePath = PathUtils.getExtension(task.getUrl());
        if (filePath.toLowerCase().equals("kanx")) {
            if ("over".equals(task.getStatus())) {// 下载完成
                DownloadManager.getInstance().removeTask(task.getUrl());

                final View installView = LayoutInflater.from(this).inflate(R.layout.layout_install_tip, null);
                final Dialog dialog = DialogUtils.showCustomDialog(this, installView);
                TextView infoView = (TextView) installView.findViewById(R.id.tvTitleText);
                infoView.setText("温馨提示:\n 1.第三方插件非官方开发,悦读官方不对插件\n" +
                        "内容与安全负责,如果您决定安装此三方插件,则\n表示知悉并同意此事项\n" +
                        "2.您安装后,如不喜欢,可随时删除此插件。");

                View downLoadView = installView.findViewById(R.id.tvOK);
                downLoadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        File f = new File(task.getLocalPath());
                        // The recorded plugin path is the plugin directory plus the downloaded
                        // file's name, matching the directory given to moveFile.
                        String url = PathUtils.getPluginDir() + File.separator + f.getName();
                        DeviceStorage.moveFile(task.getLocalPath(), PathUtils.getPluginDir());

                        final PluginInfo pluginInfo = new PluginInfo();
                        pluginInfo.setCloudPath(task.getUrl());
                        pluginInfo.setLocalPath(url);
                        pluginInfo.setTitle(task.getFileName());
                        // allInfo holds the install time as formatted by TimeUtils.
                        pluginInfo.setAllInfo(TimeUtils.formatTime(System.currentTimeMillis(), true));
                        DownloadPart.getInstance().add(pluginInfo);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                KanxRead openKanx = new KanxRead();
                                long lNodeInfo = openKanx.kanxOpen(PathUtils.getPluginDir() + File.separator + f.getName());
                                // A 0 handle ends the thread without opening anything.
                                if (lNodeInfo == 0)
                                    return;
                                KanxBrowseInfo kanxBrowseInfo = new KanxBrowseInfo();
                                openKanx.kanxGetBrowseInfo(lNodeInfo, kanxBrowseInfo);
                                openKanx.kanxCloseObject(lNodeInfo);
                                if (!TextUtils.isEmpty(kanxBrowseInfo.szURL)) {
                                    BrowserUtils.openUrl(ShowMoreActivity.this,
                                            kanxBrowseInfo.szURL,
                                            kanxBrowseInfo.szKaniPW,
                                            kanxBrowseInfo.szUserAgent,
                                            R.color.night_bottom_item_bg);
                                }
                            }
                        });
                        thread.start();
                    }
                });

                View cancelView = installView.findViewById(R.id.tvCancel);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining deletes the downloaded package; the task entry was already
                        // removed from the manager before the dialog appeared.
                        PathUtils.deleteFile(task.getLocalPath());
                        dialog.cancel();
                    }
                });
            }
        }
    }

    /**
     * Loads the page for personalUid and wires the web view callbacks: back goes through
     * onBackPressed, and onKaniUrl fetches JSON for the link and hands it to handleJsonAction.
     */
    private void initWebView() {
        mWvMore.loadPage(personalUid);

        mWvMore.setCallBack(new DwWebView.CallBack() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onKaniUrl(final String url) {
                // kaniGetUrlJsonData runs inside map, so subscribeOn moves it to the IO scheduler
                // whatever its position after observeOn, while observeOn delivers onNext and
                // onError on the main thread, where handleJsonAction starts activities and shows
                // dialogs.
                Observable.just(url)
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                KaniRead kaniRead = new KaniRead();
                                String textString = kaniRead.kaniGetUrlJsonData(url);
                                return textString;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onNext(String s) {
                                // Results arriving after back was pressed are dropped.
                                if (!exiting)
                                    handleJsonAction(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception from the fetch ends here as a toast, unless the
                                // screen is closing.
                                if (!exiting)
                                    onToast("获取数据失败!");
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }
                        });
            }

            @Override
            public void onUrl(String url) {

            }
        });
    }


}
