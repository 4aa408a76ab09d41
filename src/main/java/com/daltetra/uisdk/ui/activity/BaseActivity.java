/*
 * Activity base that turns on the immersive status bar with the true flag right after the parent's
 * onCreate.
 */
package com.daltetra.uisdk.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.StatusBarUtil;

public class BaseActivity extends com.lannovo.base.BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this, true);

    }
}
