/*
 * Lets the user browse storage folders and open protected files, applying each file's play rules
 * before any viewer starts. Folder nodes are loaded on the thread pool by DirectoryLoadTask, and
 * taps come back through the adapter's ProgressCallback into loadDirectory or openSelectFile. For
 * a file, openSelectFile reads its normal config in the background, then afterReadGemNormalConfig
 * or ShowRidLimitActivity checks device binding, password, expiry date and open count. Only then
 * is KanBrowserActivity started with request 102. Request codes 400 and 401 mark the password and
 * limit screens, whose results onActivityResult turns into a viewer launch or a finish.
 */
package com.rd.mhzm;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.g_2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.a_2;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarefen.kernel.DRM_FILE_TYPE;
import com.quarefen.kernel.GemPlayNoPwConfig;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2;
import com.google.firebase.crashlytics.internal.common.UsbFileCopyAndOpen;
import com.listeners.demo.ReadingClickListener;
import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.model.BookInfo;
import com.rd.mhzm.utils.DirectoryNode;
import com.rd.mhzm.viewmodel.LocalDirectoryBrowserActivityViewModel;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.callback.DialogCancelListener;
import app.callback.DirectoryLoadTask;
import app.callback.ExitDialogClickListener;
import app.callback.FileOpenClickListener;
import app.callback.ListScrollListener;
import app.callback.PlayTimeObserver;
import app.callback.ProgressCallback;
import app.disposable.Disposable;
import common.EmulatorChecker;
import filetype.FileTypeResolver;
import app.common.FileNameUtils;
import app.common.ToastUtils;
import app.common.UserSettings;
import app.db.OpenListDao;
import app.model.ReadState;
import app.model.ToggleState;
import app.scheduler.MainScheduler;
import app.schedulers.SchedulerHolder;
import app.usb.UsbHelper;

import rx.RxSources;

import adapter.DirectoryAdapter;

import io.reactivex.internal.operators.observable.e_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import ui.progress.ExportProgressDialog;

import usb.UsbVolume;

public class LocalDirectoryBrowserActivity extends BaseActivity {
    /**
     * Zero, used as the start index in openChildByPath and as the second argument to the dialog
     * click listeners.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Registered in onStart and unregistered in onStop, so it only refreshes the list while the
     * activity is started.
     */
    public final MediaStateReceiver mediaReceiver = new MediaStateReceiver();
    public boolean autoRefresh = true;
    /**
     * Posted once through a Handler at the end of onCreate, so it runs after onCreate has
     * returned.
     */
    public final g_2 refreshRunnable = new g_2(this, 1);
    public TextView titleView;
    public DirectoryAdapter directoryAdapter;
    public ListView directoryList;
    /**
     * Named "gem_player_storage_root"; other methods recognise the root by that name and by
     * identity with this field.
     */
    public DirectoryNode rootNode;
    /**
     * The node whose children the adapter shows; adapter positions index into its mChildrenList,
     * so it must be switched before that list is reloaded.
     */
    public DirectoryNode currentNode;
    /**
     * Parses the expiry date of a no-password config; the pattern needs a time part, which
     * afterReadGemNormalConfig appends.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Checked when the viewer (request 102) returns; when true the activity finishes instead of
     * showing the list again.
     */
    public boolean finishAfterReturn = false;
    public boolean hasPendingLoad;
    public ActivityResultLauncher openDocumentLauncher;
    public LocalDirectoryBrowserActivityViewModel viewModel;
    public Disposable disposable;
    public SwipeRefreshLayout swipeLayout;
    /**
     * Non-null only while a ReadState progress dialog is on screen; update creates, updates and
     * clears it.
     */
    public ExportProgressDialog loadingDialog;
    /** Set by the progress dialog's cancel button; stops a running copy (ImportTask). */
    public volatile boolean copyCancelled;

    /**
     * The kind of file the path names, from its extension ("gem", "video", "txt", ...; "other"
     * when unknown).
     */
    public static String getFileType(String path) {
        return FileTypeResolver.resolveType(path);
    }

    /**
     * Finds the first folder child of node whose path equals targetPath and loads it, stopping
     * there. Files with that path are skipped, and if no folder matches, nothing changes.
     */
    public static void openChildByPath(LocalDirectoryBrowserActivity self, DirectoryNode node, String targetPath) {
        for (int i = self.DEFAULT_VALUE; i < node.mChildrenList.size(); i++) {
            DirectoryNode child = node.mChildrenList.get(i);
            if (!child.isFile() && child.mPath.equals(targetPath)) {
                self.loadDirectory(child);
                break;
            }
        }
    }

    /**
     * Two paths by API level. On Android 11 and 12 (R up to but not including TIRAMISU), and below
     * R, missing read or write storage permission triggers request 100, whose answer comes back
     * through onRequestPermissionsResult. From TIRAMISU on, no runtime check is made. When no
     * request is needed on R or later, a VIEW intent goes straight to initFileBrowser. Any other
     * launch gets a non-cancelable dialog that asks the user to pick a file or leave. Below R,
     * granted permissions lead directly to initFileBrowser.
     */
    public final void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    initFileBrowser();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                    AlertDialog dialog = builder.setMessage(R.string.select_gem_file).setPositiveButton(R.string.arrow, new FileOpenClickListener(this, DEFAULT_VALUE)).setNegativeButton(R.string.refuse, new ExitDialogClickListener(this, DEFAULT_VALUE)).setCancelable(false).show();
                    // Together with setCancelable(false), this forces the user to press one of the
                    // two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                initFileBrowser();
            }
        }
    }

    /**
     * Asks for USB access, builds the root node and list, then posts a task on the title view 200
     * ms later. A RuntimeException from any step is only printed, leaving the browser partly set
     * up.
     */
    public final void initFileBrowser() {
        try {
            UsbHelper.requestUsbPermission(this);
            setupBrowser();
            titleView.postDelayed(new a_2(this, 2), 200);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a file without a password (config type 1). It stores the config as JSON, records the
     * file in the open list the first time it is seen, and blocks the open once the stored open
     * count reaches nPlayCount. Otherwise it starts the viewer with request 102.
     */
    public final void openGemFile(final String kanFilePath, final GemRead gemPlayer, final GemPlayNoPwConfig gemPlayNoPwConfig) {
        Log.e(TAG, "openGemFile: " + kanFilePath + " " + gemPlayNoPwConfig);
        UserSettings.getInstance();
        JSONObject jsonObject = new JSONObject();
        // A failed put is swallowed, so the stored JSON can lack later keys.
        try {
            jsonObject.put("nPlayTime", gemPlayNoPwConfig.nPlayTime);
            jsonObject.put("nPlayCount", gemPlayNoPwConfig.nPlayCount);
            jsonObject.put("szWatermark", gemPlayNoPwConfig.szWatermark);
            jsonObject.put("szPlayTimeOut", gemPlayNoPwConfig.szPlayTimeOut);
            jsonObject.put("szMsg", gemPlayNoPwConfig.szMsg);
        } catch (Exception e) {
        }
        SharedPreferences.Editor editor = UserSettings.getPrefs().edit();
        editor.putString("gem_no_pw_config", jsonObject.toString());
        // apply writes the preferences asynchronously; the in-memory value is visible at once.
        editor.apply();

        // A fresh random GUID is set on the reader before the file's own GUID is read.
        gemPlayer.gemSetGuid(UUID.randomUUID().toString());
        final String strGuid = gemPlayer.gemGetGuid(kanFilePath);
        // With an empty GUID, no record is kept and no count limit applies; the viewer opens
        // directly.
        if (!TextUtils.isEmpty(strGuid)) {
            String md5 = OpenListDao.getInstance().findLocalMd5(strGuid);
            if (TextUtils.isEmpty(md5)) {
                BookInfo book = new BookInfo();
                book.setCloudPath(jsonObject.toString());
                book.setLocalPath(kanFilePath);
                // The file GUID is stored in the MD5 column, and findLocalMd5 is looked up by that
                // same GUID.
                book.setMD5(strGuid);
                book.setOpenTime("0");
                book.setType("local");
                book.setTitle(FileNameUtils.getFileNameFromUnixPath(kanFilePath, true));
                book.setPassWord("");
                OpenListDao.getInstance().insert(book);
            } else {
                // A count of 0 or less means no open limit. For example, with nPlayCount 3 and a
                // stored open time of "3", 3 >= 3 shows the toast and nothing opens; at "2" the
                // viewer starts.
                if (gemPlayNoPwConfig.nPlayCount > 0) {
                    // The open time column holds the count as a string, and it is parsed here.
                    int readCount = Integer.valueOf(OpenListDao.getInstance().findOpenTime(strGuid)).intValue();
                    if (readCount >= gemPlayNoPwConfig.nPlayCount) {
                        onToast(getString(R.string.more_than_play_times));
                        return;
                    }
                }
            }
        }
        final Intent intent = new Intent(this, KanBrowserActivity.class);
        intent.putExtra("kan_file_local_path", kanFilePath);
        startActivityForResult(intent, 102);
    }

    /**
     * USB nodes are handed to UsbFileCopyAndOpen on the thread pool. Local paths are first checked
     * against the supported DRM file types, and unsupported ones only get a toast. Supported files
     * have their normal config read in onBackground, and onEnd then decides which screen follows.
     */
    public final void openSelectFile(final DirectoryNode node) {
        Log.e(TAG, "openSelectFile: " + node);
        if (node.isUsbFile) {
            ThreadPoolUtils.executeEx(new UsbFileCopyAndOpen(1, this, node));
            return;
        }

        final String kanFilePath = node.mPath;
        if (DRM_FILE_TYPE.isSupportFile(DRM_FILE_TYPE.getDRMFileType(kanFilePath))) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Both objects are created with the runnable and shared by onBackground and onEnd,
                // so onEnd sees the config that onBackground filled in.
                private final GemRead gemRead = new GemRead();
                private final GemPlayNormalConfig playConfig = new GemPlayNormalConfig();

                @Override
                public void onBackground() {
                    long start = System.currentTimeMillis();
                    gemRead.gemGetPlayNormalConfig(kanFilePath, playConfig);
                    Log.e(LocalDirectoryBrowserActivity.this.TAG, "openSelectFile: " + (System.currentTimeMillis() - start) + " ms, " + playConfig);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    final String fileType = node.getType();
                    // A file that forbids virtual machines is refused when EmulatorChecker reports
                    // an emulator, before any config is saved.
                    if (playConfig.nDisableVirMachine > 0 && EmulatorChecker.isEmulator(LocalDirectoryBrowserActivity.this)) {
                        onToast(getString(R.string.not_open_by_vm));
                        return;
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("dwCPFileType", playConfig.dwCPFileType);
                        jsonObject.put("nWatermarkRandom", playConfig.nWatermarkRandom);
                        jsonObject.put("nWatermarkFontSize", playConfig.nWatermarkFontSize);
                        jsonObject.put("szWatermarkClr", playConfig.szWatermarkClr);
                        jsonObject.put("nWatermarkFreq", playConfig.nWatermarkFreq);
                        jsonObject.put("nWatermarkLeft", playConfig.nWatermarkLeft);
                        jsonObject.put("nWatermarTop", playConfig.nWatermarTop);
                        jsonObject.put("nAntiCopyNum", playConfig.nAntiCopyNum);
                        jsonObject.put("nAntiCopyMode", playConfig.nAntiCopyMode);
                        jsonObject.put("nAntiCopyAutoFreq", playConfig.nAntiCopyAutoFreq);
                        jsonObject.put("nDisableOnLine", playConfig.nDisableOnLine);
                        jsonObject.put("nDisableVirMachine", playConfig.nDisableVirMachine);
                    } catch (Exception e) {
                    }
                    UserSettings.getInstance();
                    SharedPreferences.Editor editor = UserSettings.getPrefs().edit();
                    editor.putString("gem_normal_config", jsonObject.toString());
                    // commit writes synchronously, so the config is stored before the next screen
                    // is launched.
                    editor.commit();

                    final long dwCPFileType = playConfig.dwCPFileType;
                    // Type 4 goes straight to the limit screen (request 401). Every other type
                    // goes through the device and password checks in afterReadGemNormalConfig.
                    if (4 == dwCPFileType) {
                        Intent intent = new Intent(LocalDirectoryBrowserActivity.this, ShowRidLimitActivity.class);
                        intent.putExtra("kan_file_local_path", kanFilePath);
                        intent.putExtra("kan_file_inside_type", dwCPFileType);
                        intent.putExtra("_file_type", fileType);
                        startActivityForResult(intent, 401);
                    } else {
                        afterReadGemNormalConfig(kanFilePath, gemRead, fileType, playConfig);
                    }
                }
            });
        } else {
            onToast(R.string.un_support_type);
        }
    }


    /**
     * Runs the checks that follow the normal config. If the file is bound to a device, at least
     * one USB volume must be present. When dwDeviceType is 2, one volume's serial must also
     * contain the bound serial. The file then branches on dwCPFileType: 0 goes to a password or
     * the viewer, 1 to no-password rules, and 2 or 3 to the limit screen. Any other type opens
     * nothing.
     */
    public final void afterReadGemNormalConfig(final String kanFilePath, final GemRead gemPlayer, final String fileType, final GemPlayNormalConfig playConfig) {
        String strDeviceSerialNumber = gemPlayer.gemGetDeviceBundle(kanFilePath);
        Log.e(TAG, "afterReadGemNormalConfig: strDeviceSerialNumber:" + strDeviceSerialNumber);
        // An empty bundle means the file is not bound to a device, and the USB checks are skipped.
        if (!TextUtils.isEmpty(strDeviceSerialNumber)) {
            UsbVolume[] usbVolumes = UsbVolume.getVolumes(this);
            if (usbVolumes.length < 1) {
                onToast(getString(R.string.no_permission_open_this_path));
                return;
            }

            // For device types other than 2, any attached USB volume is enough; only type 2
            // compares serials.
            if (playConfig.dwDeviceType == 2) {
                boolean match = false;

                Log.e("USBHelper", "findBindUDisk: " + usbVolumes.length + " >" + usbVolumes);
                for (UsbVolume u : usbVolumes) {
                    try {
                        UsbDevice volume = u.device;
                        Log.e("USBHelper", "findBindUDisk: " + volume);
                        String serialNumber = volume.getSerialNumber().toUpperCase();
                        Log.e("USBHelper", "findBindUDisk: " + serialNumber + " src:" + strDeviceSerialNumber);
                        // The match is case-insensitive and by substring. For example, a bound
                        // "12c" matches a device serial "AB12CD" because "AB12CD" contains "12C".
                        if (serialNumber.contains(strDeviceSerialNumber.toUpperCase())) {
                            match = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                if (!match) {
                    onToast(getString(R.string.no_permission_open_this_path));
                    return;
                }
            }

            UsbHelper.setUsbSerial(this, gemPlayer, strDeviceSerialNumber);
        }
        final long dwCPFileType = playConfig.dwCPFileType;
        if (0 == dwCPFileType) {
            // Password-protected files go to PassWordActivity (request 400). Its result carries
            // the password into the viewer.
            boolean isExistPassword = gemPlayer.gemIsExistPassword(kanFilePath);
            if (isExistPassword) {
                Intent intent = new Intent(this, PassWordActivity.class);
                intent.putExtra("kan_file_local_path", kanFilePath);
                startActivityForResult(intent, 400);
            } else {
                Intent intent = new Intent(this, KanBrowserActivity.class);
                intent.putExtra("kan_file_local_path", kanFilePath);
                startActivityForResult(intent, 102);
            }
        }
        else if (1 == dwCPFileType) {
            final GemPlayNoPwConfig info = new GemPlayNoPwConfig();
            gemPlayer.gemGetPlayNoPwConfig(kanFilePath, info);
            Log.e(TAG, "afterReadGemNormalConfig: " + info);
            String playTimeOut = info.szPlayTimeOut.trim();
            // An empty expiry after trimming means no date limit, and the file opens at once.
            if (TextUtils.isEmpty(playTimeOut)) {
                openGemFile(kanFilePath, gemPlayer, info);
            } else {
                // With nCheckTimeUseNetTime 0, the device clock is used. Otherwise network time is
                // checked asynchronously.
                if (info.nCheckTimeUseNetTime == 0) {
                    try {
                        // Appending " 23:59:59" makes the expiry day itself still playable;
                        // opening is refused only from the last second of that day on.
                        Date date = dateFormat.parse(info.szPlayTimeOut.trim() + " 23:59:59");
                        final long towTime = date.getTime();
                        if (System.currentTimeMillis() >= towTime) {
                            onToast(getString(R.string.more_than_play_deta));
                        } else {
                            openGemFile(kanFilePath, gemPlayer, info);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Throwable ignored) {
                    }
                } else {
                    // A zero result from checkNetworkInfo is treated as no network, and the user
                    // is asked to turn it on.
                    boolean isNetWork = CoreUtils.checkNetworkInfo(this) != 0;
                    if (!isNetWork) {
                        onToast(getString(R.string.please_open_net));
                        return;
                    }

                    e_2 source = RxSources.from("");
                    // The expiry decision is left to PlayTimeObserver, which gets the config, path
                    // and reader; this method returns before the answer arrives.
                    new io.reactivex.internal.operators.observable.f_2<>(source, new androidx.constraintlayout.core.a_2())
                            .b(MainScheduler.getMainScheduler())
                            .g(SchedulerHolder.io)
                            .c(new PlayTimeObserver(this, info, kanFilePath, gemPlayer));
                }
            }
        }
        else if (dwCPFileType == 2 || dwCPFileType == 3) {
            Intent intent = new Intent(this, ShowRidLimitActivity.class);
            intent.putExtra("kan_file_local_path", kanFilePath);
            intent.putExtra("kan_file_inside_type", dwCPFileType);
            intent.putExtra("_file_type", fileType);
            startActivityForResult(intent, 401);
        }
    }

    /**
     * Turns on the refresh spinner, empties the current node's children and reloads them on the
     * thread pool. The list is rebuilt from scratch, not merged.
     */
    public final void refresh() {
        if (null != swipeLayout) {
            swipeLayout.setRefreshing(true);
        }
        Log.e(TAG, "refresh: " + currentNode);
        if (currentNode != null) {
            currentNode.mChildrenList.clear();
            ThreadPoolUtils.executeEx(new DirectoryLoadTask(this, currentNode));
        }
    }


    /**
     * Must run after onCreate has found titleView and directoryList, since it uses both. It
     * creates a fresh root, starts loading it in the background, and wires the adapter.
     */
    public final void setupBrowser() {
        // Long paths are cut at the start, so the end of the path stays visible.
        titleView.setEllipsize(TextUtils.TruncateAt.START);
        rootNode = new DirectoryNode("gem_player_storage_root");
        currentNode = rootNode;

        Log.e(TAG, "createStorageDirNode:" + currentNode);
        ThreadPoolUtils.executeEx(new DirectoryLoadTask(this, currentNode));


        directoryAdapter = new DirectoryAdapter(this);
        directoryAdapter.progressListener = new ProgressCallback() {
            @Override
            public void setProgress(int postion) {
                if (currentNode != null) {
                    try {
                        DirectoryNode dirInfo = currentNode.mChildrenList.get(postion);
                        if (dirInfo.isFile()) {
                            openSelectFile(dirInfo);
                        } else if (!dirInfo.mName.equals("..")) {
                            loadDirectory(dirInfo);
                        } else {
                            // Clearing the root's children before going back makes
                            // DirectoryLoadTask rebuild the storage list, so newly mounted volumes
                            // appear.
                            if (currentNode.mParent.mName.equals("gem_player_storage_root")) {
                                currentNode.mParent.mChildrenList.clear();
                            }
                            loadDirectory(currentNode.mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void showMessage(String path) {
                // Keeps the last path segment as the title. For example,
                // "/storage/emulated/0/Books" shows "Books", and a path ending in "/" gives an
                // empty title.
                String title = path.substring(path.lastIndexOf("/") + 1);
                titleView.setText(title);
            }
        };
        directoryList.setAdapter(directoryAdapter);
    }


    /**
     * Sets currentNode before the load starts, so taps and back presses refer to the new folder.
     * The background task fills dirInfo's children; a null node only clears currentNode.
     */
    public final void loadDirectory(DirectoryNode dirInfo) {
        currentNode = dirInfo;
        Log.e(TAG, "updateData: " + currentNode);
        if (currentNode != null) {
            ThreadPoolUtils.executeEx(new DirectoryLoadTask(this, currentNode));
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (finishAfterReturn) {
                finish();
                ThreadPoolUtils.executeEx(new androidx.activity.a_2(this, 1));
            }
        } else if (400 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read here without a null check, so an OK result is expected to carry
                // these extras.
                String kan_file_local_path = data.getStringExtra("kan_file_local_path");
                String kan_file_inside_pw = data.getStringExtra("kan_file_inside_pw");
                String kan_file_license = data.getStringExtra("kan_file_license");
                Intent intent = new Intent(this, KanBrowserActivity.class);
                intent.putExtra("kan_file_local_path", kan_file_local_path);
                intent.putExtra("kan_file_inside_pw", kan_file_inside_pw);
                intent.putExtra("kan_file_license", kan_file_license);
                startActivityForResult(intent, 102);
            } else {
                finish();
                ThreadPoolUtils.executeEx(new androidx.activity.a_2(this, 1));
            }
        } else if (401 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String kan_file_local_path = data.getStringExtra("kan_file_local_path");
                String kan_file_inside_pw = data.getStringExtra("kan_file_inside_pw");
                String kan_file_license = data.getStringExtra("kan_file_license");
                Intent intent = new Intent(this, KanBrowserActivity.class);
                intent.putExtra("kan_file_local_path", kan_file_local_path);
                intent.putExtra("kan_file_inside_pw", kan_file_inside_pw);
                intent.putExtra("kan_file_license", kan_file_license);
                startActivityForResult(intent, 102);
            } else {
                finish();
                ThreadPoolUtils.executeEx(new androidx.activity.a_2(this, 1));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Below the root, Back climbs one level, clearing the root's children when the parent is
        // the root so its list is rebuilt. A non-root node without a parent makes Back do nothing.
        // At the root, Back falls through to the default.
        if (currentNode != rootNode) {
            if (currentNode != null) {
                if (currentNode.mParent != null) {
                    if ("gem_player_storage_root".equals(currentNode.mParent.mName)) {
                        currentNode.mParent.mChildrenList.clear();
                    }
                    loadDirectory(currentNode.mParent);
                }
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_view);
        // The launcher must be registered here, before the activity is started, as the Activity
        // Result API requires.
        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new com.google.firebase.crashlytics.internal.concurrency.b(this, 1));
        titleView = findViewById(R.id.tvTitleName);
        View backView = (View) findViewById(R.id.ivTitleBack);
        backView.setOnClickListener(new ReadingClickListener(this, 1));
        viewModel = new ViewModelProvider(this).get(LocalDirectoryBrowserActivityViewModel.class);
        // Registered for update events until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        directoryList = findViewById(R.id.directory_list);
        directoryList.requestFocus();
        this.swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A swipe-to-refresh gesture calls the listener created here with this activity.
        swipeLayout.setOnRefreshListener(new androidx.core.view.inputmethod.a_2(this, 2));
        directoryList.setOnScrollListener(new ListScrollListener(this));

        // Comes after all views are found, because a granted permission can lead straight to
        // setupBrowser, which uses titleView and directoryList.
        checkStoragePermission();
        new Handler().post(refreshRunnable);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids an error when registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Ends any pending subscription held in disposable so it does not outlive the activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(getString(R.string.permission_localfile_error));
                    finish();
                } else {
                    checkStoragePermission();
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast(getString(R.string.permission_localfile_error));
                    finish();
                } else {
                    checkStoragePermission();
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(mediaReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(Object object) {
        if (object != null) {
            if (object instanceof ToggleState) {
                boolean isMount = ((ToggleState) object).enabled;
                if (isMount) {
                    return;
                }
                UsbHelper.requestUsbPermission(this);
                if (currentNode != null && currentNode.mName.equals("gem_player_storage_root")) {
                    currentNode.mChildrenList.clear();
                    loadDirectory(currentNode);
                }

            } else if (object instanceof ReadState) {
                ReadState readState = (ReadState) object;
                if (readState.flag) {
                    final long max = readState.endTime;
                    final long progress = readState.startTime;
                    // A finished read closes the dialog. For example, with max 100 and progress
                    // 100 the dialog is dismissed, whereas with max 0 this branch never fires and
                    // the dialog stays.
                    if (max > 0 && progress == max) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    } else {
                        // The first event only creates the dialog at 0 of 100; its own max and
                        // progress are not applied until the next event.
                        if (loadingDialog == null) {
                            String message = getString(R.string.loading);
                            DialogCancelListener cancelListener = new DialogCancelListener();
                            ExportProgressDialog dialog = new ExportProgressDialog(this, com.synerel.R.style.dialog);
                            dialog.max = 100L;
                            dialog.progress = 0L;
                            dialog.exportTask = null;
                            dialog.message = message;
                            if (dialog.messageView != null) {
                                dialog.messageView.setText(message);
                                dialog.messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                            }
                            if (dialog.progressBar != null) {
                                dialog.progressBar.setIndeterminate(false);
                            }
                            dialog.setCancelable(false);
                            dialog.setOnCancelListener(cancelListener);
                            dialog.show();
                            loadingDialog = dialog;
                            // The cancel view is shown and its task set after show(), so the
                            // dialog's views exist when they are changed.
                            loadingDialog.cancelView.setVisibility(View.VISIBLE);
                            loadingDialog.exportTask = new l_2(this, 4);
                            loadingDialog.show();
                        } else {
                            // A later event with, for example, max 2048 and progress 512 sets the
                            // maximum to 2048, re-applies the old progress, and then moves to 512.
                            if (max > 0) {
                                loadingDialog.max = max;
                                loadingDialog.setProgress(loadingDialog.progress);
                            }
                            loadingDialog.setProgress(progress);
                        }
                    }
                } else {
                    // A ReadState with flag false closes any open dialog, whatever its progress
                    // values.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            }

        }
    }


    /**
     * Reacts to any of the four media actions by reloading the current folder, so mounted or
     * removed volumes show up in the list.
     */
    final class MediaStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equalsIgnoreCase(Intent.ACTION_MEDIA_EJECT)
                    || action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)) {
                refresh();
            }
        }
    }
}
