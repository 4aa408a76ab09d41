/*
 * Tests the settings screen as MainActivity starts it for request 22, covering its language row,
 * the result it returns on exit, and cache clearing. Choosing the first language option stores
 * language 1 and recreates the open screen. The tests then fetch the new instance from the same
 * ActivityController and read its Chinese strings. A RESULT_OK from settings makes MainActivity
 * recreate itself in the new language as well.
 */
package com.quarefen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.MainActivity;
import com.rd.mhzm.utils.PathUtils;
import com.synerel.ChangeLanguageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivity> launchMain() {
        // A launcher intent limited to the app's own package, shaped like the one the system sends
        // at app start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        idle();
        return main;
    }

    /** The home screen's settings button starts SettingActivity for request 22. */
    private ShadowActivity.IntentForResult clickSettings(MainActivity main) {
        main.findViewById(R.id.btnSetting).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(22, started.requestCode);
        return started;
    }

    @Test
    public void languageChangeShowsChineseAndSurvivesRecreate() {
        MainActivity main = launchMain().get();
        ActivityController<SettingActivity> settingController =
                Robolectric.buildActivity(SettingActivity.class, clickSettings(main).intent).setup();
        SettingActivity setting = settingController.get();
        // Before any change, the screen shows its English strings and the language value "Follow
        // system".
        assertEquals("Settings", setting.getMBinding().titleLayout.titleText.getText().toString());
        assertEquals("Version 5.9.5", setting.getMBinding().tvAppVersion.getText().toString());
        assertEquals("Follow system", setting.getMBinding().configLayout.tvLanguageValue.getText().toString());

        // the language row starts the language screen for request 800
        setting.getMBinding().configLayout.configlanguagelayout.performClick();
        ShadowActivity.IntentForResult languageRequest = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(800, languageRequest.requestCode);
        ActivityController<LanguageActivity> languageController =
                Robolectric.buildActivity(LanguageActivity.class, languageRequest.intent).setup();
        LanguageActivity language = languageController.get();
        assertEquals("Language", language.mBinding.titleBar.titleText.getText().toString());

        language.mBinding.radioButtonFirst.performClick();
        // Drains the looper so the recreate triggered by the choice has run.
        idle();
        assertEquals(1, ChangeLanguageHelper.getAppLanguage(RuntimeEnvironment.getApplication()));
        // After the recreate, the controller returns the new instance, which the assertNotSame
        // below confirms.
        LanguageActivity recreated = languageController.get();
        assertNotSame(language, recreated);
        assertEquals("语言", recreated.mBinding.titleBar.titleText.getText().toString());
        assertTrue(recreated.mBinding.radioButtonFirst.isChecked());

        // back reports the change; the settings screen rebuilds itself in the new language
        recreated.onBackPressed();
        // Backing out of the language screen after a change returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(recreated).getResultCode());
        // The OK is delivered against the language request's intent, which is how the settings
        // screen matches it to request 800.
        shadowOf(setting).receiveResult(languageRequest.intent, Activity.RESULT_OK, null);
        idle();
        // The settings controller now returns a rebuilt screen showing Chinese title, version and
        // language value.
        SettingActivity settingAgain = settingController.get();
        assertNotSame(setting, settingAgain);
        assertEquals("设置", settingAgain.getMBinding().titleLayout.titleText.getText().toString());
        assertEquals("版本 5.9.5", settingAgain.getMBinding().tvAppVersion.getText().toString());
        assertEquals("简体中文", settingAgain.getMBinding().configLayout.tvLanguageValue.getText().toString());
    }

    @Test
    public void okResultRecreatesMainActivity() {
        ActivityController<MainActivity> mainController = launchMain();
        MainActivity main = mainController.get();
        Intent settingIntent = clickSettings(main).intent;
        ActivityController<SettingActivity> settingController =
                Robolectric.buildActivity(SettingActivity.class, settingIntent).setup();
        SettingActivity setting = settingController.get();
        // leaving without a language change gives no OK
        setting.getMBinding().titleLayout.leftIcon.performClick();
        // The first settings instance is left unchanged and returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());

        // after the language screen answered OK (kept over the recreate), the title's back reports OK
        settingController = Robolectric.buildActivity(SettingActivity.class, settingIntent).setup();
        setting = settingController.get();
        setting.getMBinding().configLayout.configlanguagelayout.performClick();
        Intent languageIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        // The language is changed directly through ChangeLanguageHelper rather than through the
        // language screen, then the OK answer is fed in.
        ChangeLanguageHelper.changeAppLanguage(setting, 1);
        shadowOf(setting).receiveResult(languageIntent, Activity.RESULT_OK, null);
        idle();
        // The result handling recreates the screen, so the current instance is fetched again
        // before clicking back.
        setting = settingController.get();
        setting.getMBinding().titleLayout.leftIcon.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());

        // Passing settings' OK to MainActivity makes it recreate. Its open-local-file row's first
        // child then shows the Chinese label.
        shadowOf(main).receiveResult(settingIntent, Activity.RESULT_OK, null);
        idle();
        MainActivity mainAgain = mainController.get();
        assertNotSame(main, mainAgain);
        assertEquals("打开本地文件", ((TextView) ((ViewGroup) mainAgain.findViewById(R.id.ll_openload_local)).getChildAt(0)).getText().toString());
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheFolders() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                clickSettings(launchMain().get()).intent).setup().get();
        File cached = new File(PathUtils.getWebCachePath(), "page.html");
        // createNewFile returns true only if the file did not exist, so the cache folder starts
        // without this page.
        assertTrue(cached.createNewFile());

        setting.getMBinding().configLayout.configcachelayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear all cached files?", shadowOf(dialog).getMessage().toString());
        // The dialog only asks; nothing is deleted until the positive button is clicked.
        assertTrue(cached.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the clearing and its toast have run before the file check.
        idle();
        assertFalse(cached.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
    }
}
