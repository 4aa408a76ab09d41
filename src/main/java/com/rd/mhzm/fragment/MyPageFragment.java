/*
 * Settings page for an activity that implements IFragmentMain. onCreateView inflates the settings
 * layout and lets the generated binder fill the view fields and click handlers. initSettingsViews
 * then loads stored preferences from the UserTokenKeeper singleton into two switches and wires
 * listeners that write changes back. The start-up password, background music flag, version text
 * and report link all come from that singleton. Clearing the cache asks for confirmation, deletes
 * each configured cache directory and the Fresco caches, then resets the size label. onAttach must
 * run before any of this, because the handlers cast host to Activity.
 */
package com.rd.mhzm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import butterknife.ButterKnife;

import com.rd.mhzm.MultipleActivity;
import com.rd.mhzm.listener.IFragmentMain;
import com.rd.mhzm.ui.BadgeView;
import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.DialogUtils;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;

import java.io.File;

public class MyPageFragment extends BaseV4Fragment {
    /**
     * Filled by MyPageFragment_ViewBinding during onCreateView, so these are null before binding
     * and usable only after it.
     */
    SwitchButton msbStartByPassword;
    SwitchButton msbBackgroundPlayMusic;
    LinearLayout mllInputPassword;
    EditText metInputPassword;
    TextView mtvAppPasswordLogin;
    TextView mtvStartByPasswordTip;
    TextView mtvAllCacheFiles;
    TextView mtvShowDownloadFiles;
    TextView mtvAppVer;
    TextView mtvGotoAppReport;
    /**
     * Set in onAttach. The click handlers cast it to Activity to start screens and to open the
     * browser.
     */
    private IFragmentMain host;


    public void refresh() {

    }

    private void initCacheSizeHandler() {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 201) {
                    String size = msg.getData().getString("size");
                    mtvAllCacheFiles.setText(getString(R.string.all_cache) + size);
                }
            }
        };
    }


    /**
     * Called by the binder's debounced click on the download-files text. Starts MultipleActivity
     * from the host activity with request code 307, so the result reaches the host activity's
     * onActivityResult rather than this fragment. The extra passes a colour resource id under
     * statusbar_color_id.
     */
    public void onShowDownloadFiles() {
        Intent intent = new Intent((Activity) host, MultipleActivity.class);
        intent.putExtra("statusbar_color_id", R.color.main_title_bar_bg);
        ((Activity) host).startActivityForResult(intent, 307);
    }

    /**
     * Reads the bound fields and host, so it must run after ButterKnife.bind in onCreateView.
     */
    private void initSettingsViews() {
        UserTokenKeeper sManager = UserTokenKeeper.getInstance();
        // Any nonzero stored password counts as enabled; 0 means off.
        boolean isStartByPwd = sManager.getHaspwd() != 0;
        // Set before the listener is attached, so restoring the stored state does not fire
        // onCheckedChanged or change the input row's visibility.
        msbStartByPassword.setChecked(isStartByPwd);
        msbStartByPassword
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view,
                                                 boolean isChecked) {
                        // Switching on only reveals the input row; nothing is saved until the
                        // login text is clicked with a valid number. Switching off hides the row,
                        // shows the tip and stores 0.
                        mllInputPassword.setVisibility(isChecked ? View.VISIBLE
                                : View.GONE);
                        mtvStartByPasswordTip.setVisibility(isChecked ? View.GONE
                                : View.VISIBLE);
                        if (!isChecked)
                            UserTokenKeeper.getInstance().putHaspwd(0);
                    }
                });

        boolean isEnableBackgroundMusic = sManager.getBackgroundPlayMusic();
        msbBackgroundPlayMusic.setChecked(isEnableBackgroundMusic);
        msbBackgroundPlayMusic
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view,
                                                 boolean isChecked) {
                        // Each toggle is written straight back to the store; no other step is
                        // needed to persist it.
                        UserTokenKeeper.getInstance().putBackgroundPlayMusic(isChecked);
                    }
                });

        mtvAppPasswordLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Text that Integer.valueOf cannot parse, such as "12a" or
                // "3000000000" (beyond the int range), also returns without saving. "0042" is
                // saved as 42. "0" saves 0, which the switch setup reads as off.
                if (TextUtils.isEmpty(metInputPassword.getText().toString()))
                    return;
                int password;
                try {
                    password = Integer.valueOf(metInputPassword.getText()
                            .toString());
                } catch (NumberFormatException e) {
                    return;
                }
                UserTokenKeeper s = UserTokenKeeper.getInstance();
                s.putHaspwd(password);
                // After a successful save the input row closes and the tip is shown again, while
                // the switch stays on.
                mllInputPassword.setVisibility(View.GONE);
                mtvStartByPasswordTip.setVisibility(View.VISIBLE);
            }
        });

        // A null or empty newest-version string shows the up-to-date message. Otherwise the label
        // shows the fixed current version 1.0 next to the stored newest version.
        if (TextUtils.isEmpty(UserTokenKeeper.getInstance().getNewestVer()))
            mtvAppVer.setText("当前为最新版本！");
        else
            mtvAppVer.setText("当前版本 :" + "1.0" + " (最新版本:"
                    + UserTokenKeeper.getInstance().getNewestVer() + ")");

        mtvGotoAppReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report URL read from the store at click time, with the host activity,
                // two empty string arguments and a colour resource.
                BrowserUtils.openUrl(
                        (Activity) host,
                        UserTokenKeeper.getInstance().getReportUrl(),
                        "", "", R.color.night_bottom_item_bg);
            }
        });

        new BadgeView((Activity) host).setBadgeSize(13, 13).setBadgeTextSize(12).setBadgeGravity(21).setBadgeCount(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement IFragmentMain, otherwise attaching throws
        // ClassCastException. Later code also casts host to Activity.
        this.host = (IFragmentMain) context;
    }

    /**
     * Called through the binder's debounced click on the clear-cache view. Only the confirm button
     * runs clearAllCache; cancel does nothing. The trailing true and null are passed to
     * DialogUtils unchanged.
     */
    public void onClearCache() {
        DialogUtils.createAlertDialog(
                getActivity(), "",
                getString(R.string.sure_to_clear_cache),
                getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        clearAllCache();
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                }, true, null).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the base class's mRootView. attachToRoot is false because the fragment manager
        // adds the returned view itself.
        mRootView = inflater.inflate(R.layout.activity_app_setting,
                container, false);
        // Binding must come before the two init calls, which read the bound fields.
        ButterKnife.bind(this, mRootView);
        initCacheSizeHandler();
        initSettingsViews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Deletes depth-first: each file in the directory, then each subdirectory recursively, then
     * the emptied directory itself. A path that does not exist or is a plain file is left alone.
     * Delete results are not checked.
     */
    private void deleteRecursively(File file) {
        if ((file != null) && file.exists() && file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            // Runs after the loop so the directory is already empty, since File.delete does not
            // remove a non-empty directory.
            file.delete();
        }
    }

    /**
     * Removes each path from PathUtils along with its contents, so the cache directories
     * themselves are gone afterwards, not just emptied.
     */
    private void clearAllCache() {
        String[] cachePaths = PathUtils.getCachePaths();
        for (String path : cachePaths) {
            // 递归删除
            deleteRecursively(new File(path));
        }
        // Also clears Fresco's in-memory and disk image caches.
        Fresco.getImagePipeline().clearCaches();
        showToast(getString(R.string.clear_cache_success));
        // The size label is set to a fixed 0.0MB; no size is measured here.
        mtvAllCacheFiles.setText("0.0MB");

    }

}
