/*
 * Settings screen with switches for night mode, dynamic cover and find-me-by-address-book, plus a
 * language label and a cache size. It also offers cache clearing, language change, logout and an
 * about page. `initSettings` loads `UserConfig` into the views, so it needs the bound views.
 * Switch values are written back and saved only in `onBackPressed`, which sets RESULT_OK when
 * night mode or language differ from their values at load. The cache size is computed in a
 * Runnable passed to `DialogHelper.execute` and delivered to a main-looper handler as message 201.
 */
package com.rd.mhzm.login;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import media.image.core.cache.provider.ControllerBuilderProvider;

import butterknife.ButterKnife;

import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.model.UserConfig;
import com.rd.mhzm.model.UserInfo;
import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.DialogHelper;
import com.rd.mhzm.utils.DialogUtils;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.SettingsManager;
import com.rd.mhzm.utils.StatusBarHelper;
import com.rd.mhzm.web.WebUtils;
import com.dalvenor.gemplayer.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

public class SettingActivity extends BaseActivity {

    /**
     * Static, so the values outlive `recreate()`. Language indexes are 0 follow system, 1 Chinese,
     * 2 English.
     */
    private static int selectedLanguage, initialLanguage;
    private static boolean initialNightMode;
    TextView mTvTitle;
    SwitchCompat mSwNightMode;
    SwitchCompat mSwDynamicCover;
    SwitchCompat mSwFindMe;
    TextView mTvLanguage;
    RelativeLayout mMainTitleBarLayout;
    TextView mTvCacheSize;
    /**
     * Bound to the main looper, so `handleMessage` may touch views whatever thread posts to it.
     */
    private Handler handler;
    private UserConfig userConfig;

    /**
     * <p>计算缓存大小</p>
     */
    private void loadCacheSize() {
        DialogHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Sums the byte sizes of the video, music and `PathUtils` cache directories.
                double size = (float) computeDirSize(new File(getExternalCacheDir(), "video-cache")) +
                        computeDirSize(new File(getExternalCacheDir(), "music-cache"))
                        + computeDirSize(new File(PathUtils.getCacheDirPath()));
                // Converts bytes to megabytes (1024 × 1024), e.g. 5,767,168 bytes gives 5.5.
                size = size / 1048576;
                BigDecimal bd = new BigDecimal((float) size);
                // Rounds to two decimals half-up, e.g. 3.14159 becomes 3.14.
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                float sizeFinal = bd.floatValue();

                // The size travels in the Bundle under "size" with what = 201, which is the case
                // `initHandler` reads.
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putFloat("size", sizeFinal);
                message.setData(data);
                message.what = 201;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main_bg_night));
        // Binding must precede `initSettings`, which reads and writes the bound views.
        ButterKnife.bind(this);
        pageName = "Setting";
        initHandler();
        initSettings();
        // Runs after `initSettings`, which read the language already saved by the previous
        // instance. The restored value keeps the pre-recreate language for the comparison in
        // `onBackPressed`.
        if (savedInstanceState != null && savedInstanceState.containsKey("initialLanguage")) {
            initialLanguage = savedInstanceState.getInt("initialLanguage");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in `onCreate` when the activity is rebuilt, e.g. after a language change.
        outState.putInt("initialLanguage", initialLanguage);
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 201:
                        float cacheSize = msg.getData().getFloat("size");
                        // Shows e.g. 12.35 as "12.35M".
                        mTvCacheSize.setText(cacheSize + "M");
                        break;
                }
            }
        };
    }

    private void initSettings() {
        userConfig = SettingsManager.getInstance().getUserConfig();
        // Snapshot taken at load, compared against the switch on exit to decide the result code.
        initialNightMode = userConfig.isNightMode();
        initialLanguage = userConfig.getLanguage();
        selectedLanguage = userConfig.getLanguage();
        updateLanguageLabel(selectedLanguage);
        // `setChecked` fires the bound listeners. Their handlers do nothing, so switch changes
        // take effect only when `onBackPressed` saves them.
        mSwNightMode.setChecked(userConfig.isNightMode());
        mSwDynamicCover.setChecked(userConfig.isDynamicCover());
        mSwFindMe.setChecked(userConfig.isAllowFindMeByAddressBook());
        mTvTitle.setText(R.string.setting);
        updateLanguageLabel(selectedLanguage);
        loadCacheSize();
    }

    /**
     * Left empty; the switch state is read in `onBackPressed` instead.
     */
    public void onNightMode(boolean isChecked) {

    }

    public void onDynamicCover(boolean isChecked) {

    }

    public void onFindMe(boolean isChecked) {

    }

    public void about() {
        BrowserUtils.openWebPage(this, WebUtils.getClassPage("about", ""), R.color.night_bottom_item_bg);
    }

    public void logout() {
        DialogUtils.showConfirmDialog(this, R.string.sure_to_logout, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaces the stored user with an empty `UserInfo`, then leaves through
                        // `onBackPressed`, which also saves the config.
                        SettingsManager.getInstance().saveUserInfo(new UserInfo());
                        onBackPressed();
                    }
                });
    }

    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Copies every switch and the language into the config before saving. This runs on both
        // back paths and on logout.
        userConfig.setNightMode(mSwNightMode.isChecked());
        userConfig.setDynamicCover(mSwDynamicCover.isChecked());
        userConfig.setAllowFindMeByAddressBook(mSwFindMe.isChecked());
        userConfig.setLanguage(selectedLanguage);
        // RESULT_OK tells the caller that night mode or language changed. Otherwise no result is
        // set here.
        if (mSwNightMode.isChecked() != initialNightMode || initialLanguage != selectedLanguage) {
            setResult(RESULT_OK);
        }
        // Saved before `super.onBackPressed()` finishes the activity.
        SettingsManager.getInstance().saveUserConfig(userConfig);
        super.onBackPressed();
    }

    public void onClearCache() {
        DialogUtils.showConfirmDialog(this, R.string.sure_to_clear_cache, R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                });
    }

    private void clearCache() {
        // Removes the two cache directories themselves as well as their contents.
        deleteRecursively(new File(getExternalCacheDir(), "video-cache"));
        deleteRecursively(new File(getExternalCacheDir(), "music-cache"));
        deleteRecursively(new File(PathUtils.getCacheDirPath()));
        ControllerBuilderProvider.getInstance().clearCaches();
        showToast(getString(R.string.clear_cache_success));
        // Set directly rather than recomputed, since every measured directory was just deleted.
        mTvCacheSize.setText("0.0M");
    }

    public void onLanguageChange(View view) {
        DialogUtils.showListDialog(this, "",
                new CharSequence[]{getResources().getString(R.string.follow_system), getResources().getString(R.string.chinese),
                        getResources().getString(R.string.english)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the current language does nothing and avoids a pointless
                        // recreate.
                        if (selectedLanguage == which) {
                            return;
                        }
                        selectedLanguage = which;
                        Resources resources = getResources();
                        Configuration config = resources.getConfiguration();
                        DisplayMetrics dm = resources.getDisplayMetrics();

                        // `which` is the index into the three-item list above, the same index used
                        // by `updateLanguageLabel` and stored in `UserConfig`.
                        if (which == 0) {
                            SettingActivity.this.mTvLanguage.setText(getString(R.string.follow_system));
                            config.locale = Locale.getDefault();
                        } else if (which == 1) {
                            SettingActivity.this.mTvLanguage.setText(getString(R.string.chinese));
                            config.locale = Locale.CHINESE;
                        } else if (which == 2) {
                            SettingActivity.this.mTvLanguage.setText(getString(R.string.english));
                            config.locale = Locale.ENGLISH;
                        }

                        // Applies the locale to resources, saves it, then rebuilds the screen so
                        // strings reload. `initialLanguage` stays unchanged, so `onBackPressed`
                        // still sees the difference.
                        resources.updateConfiguration(config, dm);
                        SettingActivity.this.userConfig.setLanguage(which);
                        SettingsManager.getInstance().saveUserConfig(SettingActivity.this.userConfig);
                        recreate();
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Any index other than 0, 1 or 2 leaves the label unchanged.
     */
    private void updateLanguageLabel(int position) {
        if (position == 0) {
            mTvLanguage.setText(getString(R.string.follow_system));
        } else if (position == 1) {
            mTvLanguage.setText(getString(R.string.chinese));
        } else if (position == 2) {
            mTvLanguage.setText(getString(R.string.english));
        }
    }

    /**
     * Deletes files, recurses into subdirectories, then removes the now-empty directory. Null,
     * missing or non-directory locations are ignored.
     */
    private void deleteRecursively(File location) {
        if (null != location && location.exists() && location.isDirectory()) {
            File[] files = location.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }
            location.delete();
        }
    }

    /**
     * Adds up file lengths recursively. A missing directory makes `listFiles` return null; the
     * resulting exception is caught and the sum so far is returned, e.g. 0 for an absent cache
     * directory.
     */
    private long computeDirSize(File directory) {
        long size = 0;
        try {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += computeDirSize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
