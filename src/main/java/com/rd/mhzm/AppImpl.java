/*
 * Application that keeps itself in a static field. In onCreate it sets up paths, the image loader
 * and settings, then the bookshelf. On low memory it closes all image caches and requests garbage
 * collection.
 */
package com.rd.mhzm;

import android.app.Application;

import image.loader.setup.config.provider.ControllerBuilderProvider;

import com.rd.mhzm.book.BookShelf;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.SettingsManager;
import com.alvaza.base.cache.ImageCache;

public class AppImpl extends Application {
    private static AppImpl instance;

    public AppImpl() {
        // Because this is set in the constructor, getInstance works even before onCreate, though
        // the setup done there has not yet run.
        instance = this;
    }

    public static AppImpl getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PathUtils.init(this, null);
        
        ControllerBuilderProvider.init(this);
        //初始化所有设置内容
        SettingsManager.getInstance().init(this);
        BookShelf.getInstance().init(getApplicationContext());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageCache.closeAll();
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
