/*
 * Connects `SettingActivity`'s layout to its fields and handlers. Each required view is looked up
 * by id, cast, stored in the activity field, and given a listener. The three switches forward
 * checked changes to `onNightMode`, `onDynamicCover` and `onFindMe`. Five clickable views call
 * `onLanguageChange`, `about`, `onClearCache`, `onBack` and `logout` through a
 * `DebouncingOnClickListener`. A missing or wrongly typed view makes the `Utils` lookup throw,
 * naming the quoted field or method. `unbind` is empty, so fields and listeners stay attached.
 */
package com.rd.mhzm.login;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class SettingActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleBarTitle, "field 'mTvTitle'", TextView.class);
        // Reused for each view that needs both a field and a listener.
        View view;
        // Looked up once, then cast for the field and reused for the listener, so both refer to
        // the same switch.
        view = Utils.findRequiredView(source, R.id.swNightMode, "field 'mSwNightMode' and method 'onNightMode'");
        target.mSwNightMode = Utils.castView(view, R.id.swNightMode, "field 'mSwNightMode'", SwitchCompat.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onNightMode(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.swDynamicCover, "field 'mSwDynamicCover' and method 'onDynamicCover'");
        target.mSwDynamicCover = Utils.castView(view, R.id.swDynamicCover, "field 'mSwDynamicCover'", SwitchCompat.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onDynamicCover(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.swFindMe, "field 'mSwFindMe' and method 'onFindMe'");
        target.mSwFindMe = Utils.castView(view, R.id.swFindMe, "field 'mSwFindMe'", SwitchCompat.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener( ) {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onFindMe(isChecked);
            }
        });
        // These views have no handlers and are only assigned to fields.
        target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tvCurLanguage, "field 'mTvLanguage'", TextView.class);
        target.mMainTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.main_title_bar_layout, "field 'mMainTitleBarLayout'", RelativeLayout.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'mTvCacheSize'", TextView.class);
        // The debouncing listener drops rapid repeat clicks, so a double tap opens one dialog.
        Utils.findRequiredView(source
                        , R.id.llLanguage
                        , "method 'onLanguageChange'")
                .setOnClickListener(new DebouncingOnClickListener( ) {
                    @Override
                    public void doClick(View v) {
                        // Passes the clicked row through to the activity.
                        target.onLanguageChange(v);
                    }
                });
        Utils.findRequiredView(source
                        , R.id.tvAbout
                        , "method 'about'")
                .setOnClickListener(new DebouncingOnClickListener( ) {
                    @Override
                    public void doClick(View v) {
                        target.about();
                    }
                });
        Utils.findRequiredView(source
                        , R.id.tvClearCache
                        , "method 'onClearCache'")
                .setOnClickListener(new DebouncingOnClickListener( ) {
                    @Override
                    public void doClick(View v) {
                        target.onClearCache();
                    }
                });
        // The title-bar back button goes through `onBack` to `onBackPressed`, so it saves settings
        // just like the system back key.
        Utils.findRequiredView(source
                        , R.id.btnTitleLeft
                        , "method 'onBack'")
                .setOnClickListener(new DebouncingOnClickListener( ) {
                    @Override
                    public void doClick(View v) {
                        target.onBack();
                    }
                });
        Utils.findRequiredView(source
                        , R.id.tvLogout
                        , "method 'logout'")
                .setOnClickListener(new DebouncingOnClickListener( ) {
                    @Override
                    public void doClick(View v) {
                        target.logout();
                    }
                });
    }

    /**
     * Does nothing: activity fields are not cleared and listeners are not removed.
     */
    @Override
    @UiThread
    public void unbind() {
    }
}
