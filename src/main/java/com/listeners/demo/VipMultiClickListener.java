/*
 * Routes a click to one of four actions picked by the kind given at construction, casting the
 * stored target to the type that action needs: the year-row handler on VipActivity, closing a
 * PassWordActivity, running the ad-closed callback for a HomeFragment, or halving PlayerActivity
 * playback speed.
 */
package com.listeners.demo;

import android.view.View;

import com.rd.mhzm.PassWordActivity;
import com.rd.mhzm.fragment.HomeFragment;
import com.rd.mhzm.gem.PlayerActivity;
import com.alvaza.base.lib.utils.LogUtil;
import com.synerel.AppConfig;

/**
 * {@code VipMultiClickListener} 用于处理多种类型的点击事件。
 * <br>这个类使用一个整型标识 {@code kind} 来区分不同的点击行为。
 */
public final class VipMultiClickListener implements View.OnClickListener {

    /**
     * 用于区分点击事件类型的标识符。
     * <br>0: 会员页年度项点击，1: 关闭密码页，2: 观看广告，其他: 播放器切换为半速。
     */
    public final int kind;

    /**
     * 点击事件的目标对象，可以是 {@link VipActivity} 或其他对象。
     */
    public final Object target;

    /**
     * 构造函数，初始化 {@code VipMultiClickListener}。
     *
     * <br>@param target 点击事件的目标对象
     * <br>@param kind 点击事件的类型
     */
    public VipMultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The target must match kind, because a mismatch throws ClassCastException only when the
        // click happens, not at construction. Any kind other than 0, 1 or 2 takes the player
        // branch.
        switch (kind) {
            case 0:
                VipActivity.onYearRowClick((VipActivity) target, v);
                break;
            case 1:
                //  finish
                PassWordActivity passWordActivity = (PassWordActivity) target;
                passWordActivity.finish();
                break;
            case 2:
                HomeFragment example = (HomeFragment) target;
                com.google.firebase.crashlytics.internal.concurrency.b onDismiss =
                        new com.google.firebase.crashlytics.internal.concurrency.b(example, 2);

                // A VIP user skips the log, but both paths call onAdClosed, so the dismiss
                // callback runs exactly once per click either way.
                if (AppConfig.isVip()) {
                    onDismiss.onAdClosed();
                    return;
                }
                String TAG = "HomeFragment";

                LogUtil.i(TAG, "watchAd: " + "ad not prepared...");
                onDismiss.onAdClosed();

                break;
            default:
                PlayerActivity playerActivity = (PlayerActivity) target;
                playerActivity.playbackSpeed = 0.5;
                playerActivity.updateSpeedUi(false);
                break;
        }
    }
}
