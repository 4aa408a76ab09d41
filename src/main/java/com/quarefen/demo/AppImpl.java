/*
 * Application subclass that publishes itself through a static instance set in its constructor and
 * performs process-wide setup. attachBaseContext first wraps the base context in the stored app
 * language, then onCreate initializes storage, the kernel, image loading, settings, the open-list
 * database, configuration and the remaining services in an order where later steps use what
 * earlier ones set. Font copying is the one step handed to a pool thread.
 */
package com.quarefen.demo;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.listeners.demo.VipActivity;
import com.quarefen.kernel.GemRead;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.synerel.ChangeLanguageHelper;
import com.synerel.VipManager;
import com.synerel.interfaces.RoutePath;
import com.synerel.utils.AppConfiguration;

import app.common.DeviceStorage;
import app.common.UserSettings;
import app.db.OpenListDao;
import app.db.OpenListDatabaseHelper;

public class AppImpl extends Application {
    /**
     * Assigned in the constructor, which runs before attachBaseContext and onCreate, so code
     * reached from either can already read it.
     */
    public static AppImpl instance;
    @Override
    public final void onCreate() {
        super.onCreate();
        // Storage directories come first because the database helper below is built from
        // DeviceStorage.databasesDir.
        DeviceStorage.initStorageDirs(this);
        DeviceStorage.applyHardwareInfo(this);
        // Registers the kernel's open-file callback before any container is opened by a content or
        // file path.
        GemRead.setContext(this);
        com.rd.mhzm.utils.UserTokenKeeper.getInstance().init(this);
        Fresco.initialize(this);
        UserSettings.getInstance();
        UserSettings.app = this;
        OpenListDao openListDao = OpenListDao.getInstance();
        Context applicationContext = getApplicationContext();
        openListDao.helper = new OpenListDatabaseHelper(applicationContext, DeviceStorage.databasesDir);
        AppConfiguration.initContext(this);
        ChangeLanguageHelper.init(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Runs on a pool thread so onCreate does not wait for it; code that needs the copied fonts
        // cannot assume the copy has finished when onCreate returns.
        ThreadPoolUtils.executeEx(() -> GFile.copyFonts(AppImpl.this));
        RoutePath.init(VipActivity.class);
        // Its subscription and in-app lists are read from AppConfiguration, which received the
        // context earlier in this method.
        VipManager.getInstance().restore(this, AppConfiguration.getSubList(), AppConfiguration.getInAppList());
        AiModuleHost.start(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The language is read from the raw base context and the wrapped context replaces it, so
        // resource lookups through this application use that language.
        base = ChangeLanguageHelper.attachBaseContext(base, ChangeLanguageHelper.getAppLanguage(base));
        super.attachBaseContext(base);
        // 启用多dex支持
        MultiDex.install(this);
    }

    public AppImpl() {
        instance = this;
    }
}
