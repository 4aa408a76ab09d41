/*
 * Shows two tabs, one listing stored .kanx plugins and one showing an ad page and a recommendation
 * page, and handles downloading, recording and opening those plugins. A .kanx link clicked in the
 * recommendation page either opens the copy already recorded in DownloadPart or starts a
 * DownloadThread, whose DownloadCallback writes the file and reports back through mHandler with
 * message codes 2 to 5. The handler updates downloadState, saves it with saveTempState and, when a
 * download finishes, shows the install dialog, which records the plugin and refreshes
 * PluginAdapter. Opening a plugin runs KanxRead on a new thread to read its browse info, then
 * passes the URL to BrowserUtils or posts code 5 for a failure toast. The download fields are
 * written by DownloadCallback on a worker thread and read on the main thread.
 */
package com.rd.mhzm.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import network.http.request.params.RequestParams;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevo.kernel.KanxBrowseInfo;
import com.sydevo.kernel.KanxIniContext;
import com.sydevo.kernel.KanxRead;
import com.rd.mhzm.listener.IFragmentMain;
import com.rd.mhzm.data.DownloadPart;
import com.rd.mhzm.model.PluginInfo;
import com.rd.mhzm.ui.DwWebView;
import com.rd.mhzm.update.DownloadTempFile;
import com.rd.mhzm.utils.BrowserUtils;
import app.common.DialogUtils;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.rd.mhzm.utils.SignUtils;
import app.common.TimeUtils;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DiscoveryFragment extends BaseV4Fragment  {

    @BindView(R.id.rbInstalledPlugin)
    RadioButton mRbInstalledPlugin;
    @BindView(R.id.rbRecommend)
    RadioButton mRbRecommend;
    @BindView(R.id.rgDiscoveryFragment)
    RadioGroup mRgDiscoveryFragment;
    @BindView(R.id.rbllShowRecommend)
    LinearLayout mRbllShowRecommend;
    @BindView(R.id.llShowInstalledPlugin)
    LinearLayout mllShowInstalledPlugin;
    @BindView(R.id.wvAdShow)
    DwWebView mWvAdShow;
    @BindView(R.id.rlRecommendShow)
    DwWebView mRecommendShow;

    /**
     * Set in onAttach from the attaching context; every later use casts it to Activity, so the
     * host must be an Activity that also implements IFragmentMain.
     */
    private IFragmentMain mHost;
    private ListView mListInstalled;
    private PluginAdapter mAdapter;

    private PopupWindow mPopupWindow;

    /**
     * Built in onCreateView on that thread's looper, so worker threads and OkHttp callbacks post
     * their results through it to the UI thread.
     */
    FragmentHandler mHandler;
    /**
     * Set by FragmentHandler: 1 while downloading (code 3), 2 after a finished and copied download
     * (code 2), 0 after a failure (code 4); onDownloadStart starts no new download while it is 1.
     */
    private int downloadState;
    /**
     * cloudPath, localPath, fileName and downloadedBytes are filled by DownloadCallback before it
     * posts code 2, then read by saveTempState and by the install dialog's OK handler.
     */
    String cloudPath;
    String localPath;
    String fileName;
    int downloadedBytes;
    File downloadFile = null;
    int downloadProgress = 0;
    /**
     * Opened and closed inside DownloadCallback.onResponse; it is not open between downloads.
     */
    RandomAccessFile downloadAccess;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IFragmentMain.
        mHost = (IFragmentMain) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_discovey, container,
                false);
        ButterKnife.bind(this, mRootView);
        // Called from onCreateView, so myLooper() is the main looper and handled messages may
        // touch views.
        mHandler = new FragmentHandler(Looper.myLooper(), (Activity) mHost);
        setupViews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Stops cover-loading tasks queued by getView so they do not keep opening files after
            // the list's views are gone.
            mAdapter.executor.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from DownloadPart only when the installed tab is the visible one;
        // switching tabs alone does not reload it.
        if (mllShowInstalledPlugin.getVisibility() == View.VISIBLE)
            mAdapter.setPlugins(DownloadPart.getInstance().getAll());
    }

    private void setupViews() {
        setupInstalledList();
        mRgDiscoveryFragment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Exactly one of the two panels is visible, following the checked radio button.
                if (checkedId == R.id.rbInstalledPlugin) {
                    mllShowInstalledPlugin.setVisibility(View.VISIBLE);
                    mRbllShowRecommend.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbRecommend) {
                    mllShowInstalledPlugin.setVisibility(View.GONE);
                    mRbllShowRecommend.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checking the installed button fires the listener registered just above, so the installed
        // panel is shown first; the listener has to be in place before this call.
        mRbInstalledPlugin.toggle();
        loadWebContent();
    }

    private void setupInstalledList() {
        // The list must exist in the inflated layout before the adapter is attached below.
        mListInstalled = (ListView) findViewById(R.id.lv_InstalledPlugin);

        mListInstalled.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListInstalled.requestFocus();
        mListInstalled.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        // Starts with an empty list; rows appear once onResume or a dialog action calls
        // setPlugins.
        mAdapter = new PluginAdapter((Activity) mHost);
        mListInstalled.setAdapter(mAdapter);
    }

    /**
     * Each call starts its own thread; the caller checks downloadState before calling.
     */
    private void startDownload(String url){
        new DownloadThread(this,url).start();
    }

    public void loadWebContent() {
        // The ad page address is the base string resource followed by a fixed path and a fixed
        // encoded query parameter.
        String ad = getString(R.string.h11d_discovery_ad_base) + "api/180712/?d=ewkidmVyIjogIjEuMCIsCSJvcyI6ICJpb3MiLAkibGFuZyI6ICJlbiIsCSJtYWNoaW5laWQiOiAiMTM1NzkiLAkiY21kIjogImNvbnRlbnRfZ2V0cGFnZSIsCSJ1aWQiOiAiMTAwMDAwMDAwMDkiLAkidG9rZW4iOiAiNDQ0NDQ0IiwJImdwc19qaW5nZHUiOiAiMTM1LjMzNzkiLAkiZ3BzX3dlaWR1IjogIjIyLjMzNiIsCSJkZXN0X3BhZ2VfdHlwZSI6ICJob21lcGFnZV92aWRlbyIsCSJkZXN0X3BhZ2VfYWRkb24iOiAiIiwJInN1YiI6ICIiLAkicGFnZWluZGV4IjogIiIsCSJhZGRvbjEiOiAiIiwJImFkZG9uMiI6ICIiLAkiYWRkb24zIjogIiIsCSJqeSI6ICI3ZTcwYTVlOTVhYTUwNGI0ZGE5NTNmOGI1MmYzNzhkZiJ9";
        mWvAdShow.loadPage(ad);
        // The recommendation page address comes from the stored user settings; its download links
        // reach onDownloadStart below.
        mRecommendShow.loadPage(UserTokenKeeper.getInstance().getKanxRecommendUrl());
        mRecommendShow.setCallBack(new DwWebView.WebCallback(){

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public void onDownloadStart(String filePath) {
                // Only links ending in .kanx are handled; other downloads from the page are
                // ignored.
                if(filePath.endsWith(".kanx")){
                    // A non-empty result means this cloud URL was recorded before, so the stored
                    // file is opened instead of downloading it again.
                    final String downloaded = DownloadPart.getInstance().getLocalPath(filePath);
                    if(!TextUtils.isEmpty(downloaded)){
                        // Switches to the installed tab before opening the plugin.
                        mRbInstalledPlugin.toggle();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final KanxRead kanxRead = new KanxRead();
                                // A zero handle means the file could not be opened; in that case
                                // this branch neither opens a page nor shows a toast.
                                long lHandle = kanxRead.kanxOpen(downloaded);
                                if(lHandle != 0){
                                    KanxBrowseInfo spBrowseInfo = new KanxBrowseInfo();
                                    kanxRead.kanxGetBrowseInfo(lHandle, spBrowseInfo);
                                    kanxRead.kanxCloseObject(lHandle);
                                    if(!TextUtils.isEmpty(spBrowseInfo.szURL)){
                                        BrowserUtils.openUrl((Activity) mHost, spBrowseInfo.szURL, spBrowseInfo.szKaniPW,
                                                spBrowseInfo.szUserAgent,R.color.night_bottom_item_bg);
                                    }else{
                                        // Code 5 makes FragmentHandler show the failure toast on
                                        // the main thread.
                                        Message msg = mHandler.obtainMessage(5,0);
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }).start();
                    }else{
                        // While a download is running (state 1) further .kanx links are ignored.
                        if(downloadState != 1){
                            startDownload(filePath);
                        }
                    }
                }
            }
        });
    }

    /**
     * Deserializes the saved DownloadTempFile from tempFile.txt in the temp directory; if the file
     * is missing, corrupt or holds an unknown class, the error is logged and the new default
     * instance is returned.
     */
    public static DownloadTempFile readTempState()
    {
        DownloadTempFile tempState = new DownloadTempFile();
        File file = new File(PathUtils.getTempPath(), "tempFile.txt");
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            tempState = (DownloadTempFile) ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }finally {
            try {
                if(fis != null){
                    fis.close();
                }
                if(ois != null){
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return tempState;
    }


    /**
     * Reads the current record, overwrites the file name, byte count, file and state from this
     * fragment's fields, and writes it back. For example, after a successful download it stores
     * the file's name, the summed byte count and state 2.
     */
    public void saveTempState(){
        DownloadTempFile tempState = readTempState();
        tempState.setM_sFileName(fileName);
        tempState.setM_iFileSize(downloadedBytes);
        tempState.setM_fTempFile(downloadFile);
        tempState.setM_iUpdateStatus(downloadState);
        File dir = new File(PathUtils.getTempPath());
        // mkdir creates only the last directory level, so the parent of the temp path must already
        // exist.
        dir.mkdir();
        File file = new File(dir,"tempFile.txt");
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates the file, so each save replaces the previous record.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(tempState);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(fos != null){
                    fos.close();
                }
                if(oos != null){
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shown after code 2; OK records and opens the downloaded plugin, Cancel deletes the copy in
     * the plugin directory.
     */
    public void showInstallTipDialog(){
        View view = LayoutInflater.from((Activity) mHost).inflate(R.layout.layout_install_tip, null);
        final Dialog dialog = DialogUtils.showCustomDialog((Activity) mHost, view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitleText);
        // Warns that the plugin is third-party and can be removed after installing.
        tvTitle.setText("温馨提示:\n" +
                " 1.第三方插件非官方开发,看吧官方不对插件\n" +
                "内容与安全负责,如果您决定安装此三方插件,则\n" +
                "表示知悉并同意此事项\n" +
                "2.您安装后,如不喜欢,可随时删除此插件。");
        view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the plugin and refreshing the list happen on the UI thread before the
                // file is opened on a worker thread.
                dialog.cancel();
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setCloudPath(cloudPath);
                pluginInfo.setLocalPath(localPath);
                pluginInfo.setTitle(fileName);
                // allInfo holds the formatted current time, which the list shows as the last
                // access time.
                pluginInfo.setAllInfo(TimeUtils.formatTime(System.currentTimeMillis(),true));
                DownloadPart.getInstance().add(pluginInfo);
                List<PluginInfo> pluginInfos = DownloadPart.getInstance().getAll();
                mAdapter.setPlugins(pluginInfos);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final KanxRead kanxRead = new KanxRead();
                        long lHandle = kanxRead.kanxOpen(localPath);
                        KanxBrowseInfo spBrowseInfo = new KanxBrowseInfo();
                        // With a zero handle the browse info stays as constructed, and an empty
                        // szURL leads to the failure toast.
                        if (lHandle != 0) {
                            kanxRead.kanxGetBrowseInfo(lHandle, spBrowseInfo);
                            kanxRead.kanxCloseObject(lHandle);
                        }
                        if(!TextUtils.isEmpty(spBrowseInfo.szURL)){
                            BrowserUtils.openUrl((Activity) mHost, spBrowseInfo.szURL, spBrowseInfo.szKaniPW,
                                    spBrowseInfo.szUserAgent,R.color.night_bottom_item_bg);
                        }else{
                            Message msg = mHandler.obtainMessage(5,0);
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declined file is deleted and never added to DownloadPart, so it does not
                // appear in the list.
                PathUtils.deleteFile(localPath);
                dialog.cancel();
            }
        });
    }

    /**
     * Runs on the main looper; code 2 means download copied, 3 means download in progress, 4 means
     * download failed, 5 means a plugin could not be opened.
     */
    @SuppressLint("HandlerLeak")
    class FragmentHandler extends Handler{
        public FragmentHandler(Looper myLooper, Context context) {
            super(myLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what){
                    case 1:

                        break;
                    case 2:
                        // Saves the finished state, then asks the user whether to install.
                        downloadState = 2;
                        saveTempState();
                        showInstallTipDialog();
                        break;
                    case 3:
                        // Sent at start with 0 and on each new whole percent; only the state is
                        // updated, the progress value in obj is not read here.
                        downloadState = 1;
                        break;
                    case 4:
                        // The failure text in obj is not shown; only the state is reset and saved.
                        downloadState = 0;
                        saveTempState();
                        break;
                    case 5:
                        showToast("打开失败！");
                        break;
                }
            }
        }
    }

    /**
     * Binds the PluginInfo list to rows; each row first shows stored data and a placeholder icon,
     * then a pooled task opens the file to replace the title with its ini name and the icon with
     * its cover image.
     */
    class PluginAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<PluginInfo> plugins;
        private ExecutorService executor;
        private Handler handler;

        {
            plugins = new ArrayList<>();
            // A fixed pool of 10 threads caps how many plugin files are opened at once while rows
            // are bound.
            executor = Executors.newFixedThreadPool(10);
            // The no-argument Handler binds to the creating thread's looper; the adapter is built
            // in setupInstalledList on the main thread, so posted runnables may touch views.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Codes 21 and 22 carry the view in obj and take the value to show from that
                    // view's tag.
                    switch (msg.what) {
                        case 21:
                            ImageView imageView = (ImageView) msg.obj;
                            imageView.setImageBitmap((Bitmap) imageView.getTag());
                            break;
                        case 22:
                            TextView tv = (TextView) msg.obj;
                            tv.setText((String) tv.getTag());
                            break;
                    }
                }
            };
        }

        public PluginAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return plugins.size();
        }

        @Override
        public Object getItem(int position) {
            return plugins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder viewHolder;
                // A new row view is inflated only when there is none to recycle; its ViewHolder is
                // kept as the view's tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.history_view_item, parent, false);

                    viewHolder = new ViewHolder();
                    viewHolder.itemLayout = convertView.findViewById(R.id.layout_item);

                    viewHolder.pathLayout = (LinearLayout) convertView.findViewById(R.id.ll_file_path);
                    viewHolder.pathText = (TextView) convertView.findViewById(R.id.tv_file_path);
                    // Selection lets a marquee ellipsize scroll if one is set.
                    viewHolder.pathText.setSelected(true);
                    // Index 0 matches none of the branches in applyEllipsize, so the ellipsize
                    // from the layout is kept.
                    applyEllipsize(0, viewHolder.pathText);

                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
                    viewHolder.titleText.setSelected(true);
                    applyEllipsize(0, viewHolder.titleText);

                    viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
                    viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
                    viewHolder.iconView = (ImageView) convertView.findViewById(R.id.dvi_icon);
                    viewHolder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                viewHolder.pathLayout.setVisibility(View.GONE);
                viewHolder.pathText.setText(plugins.get(position).getLocalPath());
                // Records which file the row shows now; background tasks compare against it so
                // results for a recycled row are dropped.
                viewHolder.boundPath = plugins.get(position).getLocalPath();
                // Captured by the background task as the path it was started for.
                final String boundPath = viewHolder.boundPath;
                viewHolder.titleText.setText(plugins.get(position).getTitle());
                viewHolder.sizeText.setText("上次访问:");
                viewHolder.dateText.setText(plugins.get(position).getAllInfo());
                // Placeholder until the background task posts a decoded cover.
                viewHolder.iconView.setImageResource(R.drawable.weizhi);

                final ViewHolder finalHolder = viewHolder;
                viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when the row was bound.
                        getOuter().showPopupMenu(finalHolder.moreButton, plugins.get(position));
                    }
                });
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the file runs on a worker thread, as in the other open paths.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final KanxRead kanxRead = new KanxRead();
                                long lHandle = kanxRead.kanxOpen(plugins.get(position).getLocalPath());
                                KanxBrowseInfo spBrowseInfo = new KanxBrowseInfo();
                                if (lHandle != 0) {
                                    kanxRead.kanxGetBrowseInfo(lHandle, spBrowseInfo);
                                    kanxRead.kanxCloseObject(lHandle);
                                }
                                if(!TextUtils.isEmpty(spBrowseInfo.szURL)){
                                    BrowserUtils.openUrl((Activity) mHost, spBrowseInfo.szURL, spBrowseInfo.szKaniPW,
                                            spBrowseInfo.szUserAgent,R.color.night_bottom_item_bg);
                                    // The last access time is updated only when a URL was found;
                                    // the list shows it after the next setPlugins, such as in
                                    // onResume.
                                    DownloadPart.getInstance().updateAllInfo(plugins.get(position).getLocalPath(), TimeUtils.formatTime(System.currentTimeMillis(),true));
                                }else{
                                    Message msg = mHandler.obtainMessage(5,0);
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }).start();

                    }
                });

                // A task is queued on every bind, including rebinds of a recycled row.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final KanxRead kanxRead = new KanxRead();
                        long lHandle = kanxRead.kanxOpen(boundPath);
                        if (lHandle != 0) {
                            KanxIniContext spIniContext = new KanxIniContext();
                            kanxRead.kanxGetIniFileContext(lHandle, spIniContext);
                            // The ini context is kept on the more button's tag; this runs on the
                            // pool thread.
                            finalHolder.moreButton.setTag(spIniContext);

                            if (!TextUtils.isEmpty(spIniContext.szName)) {
                                final String name = spIniContext.szName;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: a row bound to a.kanx is recycled for b.kanx
                                        // before a's task finishes; finalHolder.boundPath is then
                                        // b, the paths differ and a's name is not shown.
                                        if (TextUtils.equals(boundPath, finalHolder.boundPath)) {
                                            finalHolder.titleText.setText(name);
                                        }
                                    }
                                });
                            }

                            // A size of 0 means no cover is stored and the placeholder stays.
                            int coverSize = kanxRead.kanxGetCoverPhotoSize(lHandle);
                            if (coverSize != 0) {
                                byte[] coverbuff = new byte[coverSize];
                                kanxRead.kanxReadCoverPhotoBuff(lHandle, coverbuff);
                                // decodeByteArray returns null for bytes it cannot decode, in
                                // which case nothing is posted.
                                final Bitmap bitmap = BitmapFactory.decodeByteArray(coverbuff, 0, coverbuff.length);
                                if (bitmap != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.equals(boundPath, finalHolder.boundPath)) {
                                                finalHolder.iconView.setImageBitmap(bitmap);
                                            }
                                        }
                                    });
                                }
                            }
                            // The handle is closed after both the ini and cover reads.
                            kanxRead.kanxCloseObject(lHandle);
                        }
                    }
                });
                return convertView;
            } catch (Exception e) {

            }
            // Reached only when binding throws.
            return null;
        }

        /**
         * Keeps the given list itself and redraws; getCount and getItem read from it directly.
         */
        public void setPlugins(List<PluginInfo> plugins) {
            try {
                this.plugins = plugins;
                notifyDataSetChanged();
            } catch (Exception e) {

            }

        }

        /**
         * 1 truncates at the end, 2 at the start, 3 makes a marquee; any other index leaves the
         * view as it is.
         */
        public void applyEllipsize(int index, TextView tv) {

            if (index == 1) {
                tv.setEllipsize(TextUtils.TruncateAt.END);
            } else if (index == 2) {
                tv.setEllipsize(TextUtils.TruncateAt.START);
            } else if (index == 3) {
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 repeats the marquee without limit.
                tv.setMarqueeRepeatLimit(-1);
                tv.setSelected(true);
            }
        }

        /**
         * Caches a row's views; boundPath is the only field that changes per bind.
         */
        private class ViewHolder {
            View itemLayout;
            LinearLayout pathLayout;
            TextView pathText;
            TextView titleText;
            TextView sizeText;
            TextView dateText;
            ImageView iconView;
            ImageView moreButton;
            String boundPath;
        }

        /**
         * Gives the adapter's click listeners access to the fragment's popup method.
         */
        final DiscoveryFragment getOuter() {
            return DiscoveryFragment.this;
        }
    }



    /**
     * Inflates the per-plugin menu; item 1 uploads the plugin, item 2 deletes its file, removes
     * its record and refreshes the list.
     */
    private View buildPopupMenu(final PluginInfo pluginInfo) {

        View view = LayoutInflater.from((Activity) mHost).inflate(R.layout.popup_install_plugin, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first on either choice.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if(v.getId() == R.id.menu_item1){
                    uploadPlugin(pluginInfo);
                }
                if(v.getId() == R.id.menu_item2){
                    // The file is deleted before the record, and the list is then rebuilt from
                    // DownloadPart.
                    PathUtils.deleteFile(pluginInfo.getLocalPath());
                    DownloadPart.getInstance().remove(pluginInfo);
                    List<PluginInfo> pluginInfos = DownloadPart.getInstance().getAll();
                    mAdapter.setPlugins(pluginInfos);
                }
            }
        };
        view.findViewById(R.id.menu_item1).setOnClickListener(listener);
        view.findViewById(R.id.menu_item2).setOnClickListener(listener);
        return view;
    }


    /**
     * Builds the menu for the tapped plugin and places it beside the anchor using
     * calculatePopupPosition.
     */
    private void showPopupMenu( View anchor, PluginInfo pluginInfo) {
        View content = buildPopupMenu(pluginInfo);//填充弹出菜单布局
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);//构造popupWndow
        // A background drawable lets the focusable popup close on a touch outside it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] location = calculatePopupPosition(anchor, content);//计算popupWindow弹出位置
        // Moves the popup 20 pixels left of the position computed for it.
        location[0] += - 20;
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * Returns screen coordinates for the popup's top-left corner: below the anchor if the content
     * fits, otherwise above it, always aligned to the right edge. Example: screen 1080x1920,
     * anchor at y 1700 and 60 high, content 400x200; 1920-1700-60=160 is under 200, so x=680 and
     * y=1500.
     */
    public int[] calculatePopupPosition(View anchor, View content) {
        int resultX = 0, resultY = 0;
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);   // get anchor coords
        int anchorHeight = anchor.getHeight();   // get anchor height
        int screenHeight = ((Activity) mHost).getResources().getDisplayMetrics().heightPixels;
        int screenWidth = ((Activity) mHost).getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = content.getMeasuredHeight();   // get content height
        int contentWidth = content.getMeasuredWidth();   // get content width

        // Space in pixels between the anchor's bottom edge and the bottom of the screen.
        int distanceToBottom = screenHeight-anchorLoc[1]-anchorHeight;
        boolean isNeedShowUp = distanceToBottom < contentHeight;
        if(isNeedShowUp){
            // X is the same in both branches: the content's right edge meets the screen's right
            // edge.
            resultX = screenWidth - contentWidth;
            resultY = anchorLoc[1] - contentHeight;
        }else{
            resultX = screenWidth - contentWidth;
            resultY = anchorLoc[1] + anchorHeight;
        }
        return new int[]{resultX, resultY};
    }

    /**
     * Stops with a toast if the stored path is not an existing regular file.
     */
    private void uploadPlugin(PluginInfo pluginInfo){
        File kanxFile = new File(pluginInfo.getLocalPath());
        if(!kanxFile.exists() || !kanxFile.isFile()){
            showToast("kanx文件不存在！");
            return ;
        }
        // The base request parameters are extended with the file size, the title and a signature.
        JSONObject json = UserTokenKeeper.getInstance().getBaseHttpParm();
        try {
            json.put("filesize", "" + kanxFile.length());
            json.put("text", pluginInfo.getTitle());
            // The key joins, with no separator, the platform, the device info, the version name
            // and the file size as a string.
            String key = "";
            key += "android";
            key += CoreUtils.getDeviceInfo(mContext);
            key += CoreUtils.getVersionName(mContext);
            key += json.getString("filesize");
            String sign = "kb" + key;
            // The signature is the lowercase digest of "kb" followed by that key; if any step
            // throws, the JSON keeps whatever was added before.
            sign = SignUtils.digest(sign).toLowerCase();
            json.put("sign", sign);
        } catch (Exception e) {

        }
        String jsonStr = json.toString();
        try {
            // The JSON text goes in the data field and the file itself in the file field.
            RequestParams builder = new RequestParams();
            builder.put("data", jsonStr);
            builder.put("file", kanxFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
