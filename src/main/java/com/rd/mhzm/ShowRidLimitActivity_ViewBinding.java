/*
 * Connects ShowRidLimitActivity's view fields and its back button to the inflated layout, and
 * undoes that in unbind. The constructor assigns twelve fields through Utils.b, each given its
 * view id, a field description and the expected class, and attaches a click listener to the back
 * icon that forwards to target.onBack. unbind clears the same fields and removes that listener.
 */
package com.rd.mhzm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;

public class ShowRidLimitActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; null once unbind has run.
     */
    private ShowRidLimitActivity target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View viewIvTitleBack;

    @UiThread
    public ShowRidLimitActivity_ViewBinding(ShowRidLimitActivity target, View view) {
        this.target = target;
        target.mTvAdText =  Utils.b(view, R.id.tv_ad_text, "field 'mTvAdText'", TextView.class);
        target.mtvVerifyHit =  Utils.b(view, R.id.tvVerifyHit, "field 'mtvVerifyHit'", TextView.class);
        target.mtvMachineCode =  Utils.b(view, R.id.tvMachineCode, "field 'mtvMachineCode'", TextView.class);
        target.mtvCopyMachineCode =  Utils.b(view, R.id.tvCopyMachineCode, "field 'mtvCopyMachineCode'", TextView.class);
        target.mtvProjectID =  Utils.b(view, R.id.tvProjectID, "field 'mtvProjectID'", TextView.class);
        target.mTvPwTip =  Utils.b(view, R.id.tvPwTip, "field 'mTvPwTip'", TextView.class);
        target.mTvRidLimit =  Utils.b(view, R.id.tvRidLimit, "field 'mTvRidLimit'", TextView.class);
        target.mcbSavePassword =  Utils.b(view, R.id.cbSavePassword, "field 'mcbSavePassword'", CheckBox.class);
        target.mEtBookPassword =  Utils.b(view, R.id.etBookPassword, "field 'mEtBookPassword'", EditText.class);
        target.mtvShowVersion =  Utils.b(view, R.id.tv_show_ver, "field 'mtvShowVersion'", TextView.class);
        target.mllOpenErrLog =  Utils.b(view, R.id.llOpenErrLog, "field 'mllOpenErrLog'", LinearLayout.class);
        target.mEtOpenErrLog =  Utils.b(view, R.id.etOpenErrLog, "field 'mEtOpenErrLog'", EditText.class);
        // The description names the method, not a field, since this view is bound only for its
        // click handler.
        viewIvTitleBack = Utils.findRequiredView(view, R.id.ivTitleBack, "method 'onBack'");
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls onBack
        // once.
        viewIvTitleBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target here is the constructor parameter, which shadows the field, so the
                // listener still reaches the activity after the field is cleared.
                target.onBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShowRidLimitActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAdText = null;
        target.mtvVerifyHit = null;
        target.mtvMachineCode = null;
        target.mtvCopyMachineCode = null;
        target.mtvProjectID = null;
        target.mTvPwTip = null;
        target.mTvRidLimit = null;
        target.mcbSavePassword = null;
        target.mEtBookPassword = null;
        target.mtvShowVersion = null;
        target.mllOpenErrLog = null;
        target.mEtOpenErrLog = null;

        // Removing the listener drops the activity reference held by the anonymous class.
        viewIvTitleBack.setOnClickListener(null);
        viewIvTitleBack = null;
    }
}
