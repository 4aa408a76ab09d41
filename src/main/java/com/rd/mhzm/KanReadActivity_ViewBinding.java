/*
 * Connects KanReadActivity's views to its inflated layout through ButterKnife. The constructor
 * finds each id in source and assigns it to the target's same-named field; findRequiredViewAsType
 * fails when a view is missing or has another type. The views cover a settings panel, the top and
 * bottom menus, the page view, a category list and a drawer. The ivKanBookBack view forwards its
 * clicks to target.onBack.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.page.PageView;
import com.dalvenor.gemplayer.R;

/**
 * Every assignment writes a KanReadActivity field directly, so those fields must stay visible
 * within the package.
 */
public class KanReadActivity_ViewBinding implements Unbinder {
    @UiThread
    public KanReadActivity_ViewBinding(final KanReadActivity target, View source) {

        // Settings panel views: the trigger text, its container, the brightness slider and the
        // font size controls.
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tvSetting, "field 'mTvSetting'", TextView.class);
        target.mrlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'mrlSetting'", RelativeLayout.class);
        target.mSbBrightnessSet = Utils.findRequiredViewAsType(source, R.id.sb_brightness_set, "field 'mSbBrightnessSet'", SeekBar.class);
        target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
        target.mTvFont = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFont'", TextView.class);
        target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
        target.mTvSetFont = Utils.findRequiredViewAsType(source, R.id.tv_read_setting_font, "field 'mTvSetFont'", TextView.class);
        // The four row spacing choices are SimpleDraweeView images, so the target fields must use
        // that type, not ImageView.
        target.mIvRowSpacing1 = Utils.findRequiredViewAsType(source, R.id.iv_row_spacing_1, "field 'mIvRowSpacing1'", SimpleDraweeView.class);
        target.mIvRowSpacing2 = Utils.findRequiredViewAsType(source, R.id.iv_row_spacing_2, "field 'mIvRowSpacing2'", SimpleDraweeView.class);
        target.mIvRowSpacing3 = Utils.findRequiredViewAsType(source, R.id.iv_row_spacing_3, "field 'mIvRowSpacing3'", SimpleDraweeView.class);
        target.mIvRowSpacing4 = Utils.findRequiredViewAsType(source, R.id.iv_row_spacing_4, "field 'mIvRowSpacing4'", SimpleDraweeView.class);
        // These ids start with "ll_", but the type check requires TextView views, so the layout
        // must declare them as TextView.
        target.mTvPageTurningScroll = Utils.findRequiredViewAsType(source, R.id.ll_page_turning_set_scroll, "field 'mTvPageTurningScroll'", TextView.class);
        target.mTvPageTurningLeftRight = Utils.findRequiredViewAsType(source, R.id.ll_page_turning_set_left_right, "field 'mTvPageTurningLeftRight'", TextView.class);
        target.mTvPageTurningSimulation = Utils.findRequiredViewAsType(source, R.id.ll_page_turning_set_simulation, "field 'mTvPageTurningSimulation'", TextView.class);
        target.mTvPageTurningCover = Utils.findRequiredViewAsType(source, R.id.ll_page_turning_set_cover, "field 'mTvPageTurningCover'", TextView.class);
        target.mTvPageTurningNone = Utils.findRequiredViewAsType(source, R.id.ll_page_turning_set_none, "field 'mTvPageTurningNone'", TextView.class);
        // The background choices show in a RecyclerView; the top menu is an AppBarLayout and the
        // bottom menu a LinearLayout.
        target.mRvBg = Utils.findRequiredViewAsType(source, R.id.read_setting_rv_bg, "field 'mRvBg'", RecyclerView.class);
        target.mrlTopMenu = Utils.findRequiredViewAsType(source, R.id.rlTopMenu, "field 'mrlTopMenu'", AppBarLayout.class);
        target.mllBottomMenu = Utils.findRequiredViewAsType(source, R.id.llBottomMenu, "field 'mllBottomMenu'", LinearLayout.class);
        // The page view, the category list, the previous and next article controls and the drawer
        // that holds the category list.
        target.mPvReadPage = Utils.findRequiredViewAsType(source, R.id.pv_read_page, "field 'mPvReadPage'", PageView.class);
        target.mRvReadCategory = Utils.findRequiredViewAsType(source, R.id.rv_read_category, "field 'mRvReadCategory'", RecyclerView.class);
        target.mTvBookList = Utils.findRequiredViewAsType(source, R.id.tvBookList, "field 'mTvBookList'", TextView.class);
        target.mTvLastArticle = Utils.findRequiredViewAsType(source, R.id.tvLastArticle, "field 'mTvLastArticle'", TextView.class);
        target.mTvNextArticle = Utils.findRequiredViewAsType(source, R.id.tvNextArticle, "field 'mTvNextArticle'", TextView.class);
        // The drawer field must be a DrawerLayout, otherwise findRequiredViewAsType fails.
        target.mReadDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'mReadDlSlide'", DrawerLayout.class);
        View view;
        // ivKanBookBack is looked up only to attach the debouncing click listener, and no field
        // keeps it.
        view = Utils.findRequiredView(source, R.id.ivKanBookBack, "method 'onBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack(v);
            }
        });


    }

    /**
     * unbind leaves the assigned fields and the listener in place.
     */
    @Override
    public void unbind() {
    }
}
