/*
 * Opens a screen with an RdWebView and a title taken from the inner file name, then hands the
 * intent's path, inner name and password to SiteLoader on ThreadPoolUtils. A SiteActivityViewModel
 * links the two sides: its messageUpdates are observed through LimitChangeObserver for this
 * activity's lifecycle. onDestroy destroys the web view and queues cleanup work for the model's
 * repository.
 */
package com.rd.mhzm.gem;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rd.lss.util.FileUtil;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.gem.vm.SiteActivityViewModel;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.UserClickListener;
import com.ve.demo.web.RdWebView;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.callback.LimitChangeObserver;

import site.SiteLoader;

public class SiteActivity extends BaseActivity {

    public RdWebView webView;

    public String localPath;
    public String innerFileName;
    public String innerPassword;

    public SiteActivityViewModel model;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_layout);
        // Without an intent there are no extras to read, so the activity closes before any view or
        // model setup.
        if (getIntent() == null) {
            finish();
            return;
        }
        Window window = getWindow();
        // 禁止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        model = new ViewModelProvider(this).get(SiteActivityViewModel.class);
        webView = findViewById(R.id.webView);
        localPath = getIntent().getStringExtra("kan_file_local_path");
        innerFileName = getIntent().getStringExtra("kan_file_inside_name");
        // An empty inner name becomes "", so FileUtil.getFileName and SiteLoader get a non-null
        // value.
        if (TextUtils.isEmpty(innerFileName)) {
            innerFileName = "";
        }
        innerPassword = getIntent().getStringExtra("kan_file_inside_pw");
        findViewById(R.id.ivTitleBack)
                .setOnClickListener(new UserClickListener(this, 3));

        String fileName = FileUtil.getFileName(innerFileName);
        TextView tvName = findViewById(R.id.tvTitleName);
        tvName.setText(fileName);

        Log.e(TAG, "onCreate:  >" + localPath + " >" + innerFileName);
        // The observer is registered before the loader is queued, so results posted by the
        // background load have a listener ready.
        model.messageUpdates.observe(this, new LimitChangeObserver(this, 1));
        ThreadPoolUtils.executeEx(new SiteLoader(model, this, localPath, innerFileName, innerPassword, fileName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
        }
        // Repository cleanup is queued only when both the model and its repository exist.
        if (model != null && model.repository != null) {
            ThreadPoolUtils.executeEx(new androidx.appcompat.app.b(model, 3));
        }
    }
}
