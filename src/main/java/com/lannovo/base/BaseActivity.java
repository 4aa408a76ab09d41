/*
 * A shared base for activities that adds a generic view lookup and passes creation straight to
 * AppCompatActivity without extra setup.
 */
package com.lannovo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 日常用于抽取所有Activity的共性处理//此版本先默认不做处理
 */
public class BaseActivity extends AppCompatActivity {
    public String tag = "BaseActivity";
    public boolean enabled = false;

    /**
     * The return type is inferred at the call site, so a wrong target type fails with a
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
