/*
 * Shows the app settings screen: inflates its layout, runs ButterKnife binding, and returns a
 * cancelled result when closed by the back icon or the back key.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvenor.gemplayer.R;

public class AppSettingActivity extends BaseActivity {
    SimpleDraweeView mCivAvatar;
    TextView mTvAddress;

    TextView mTvBirthday;

    TextView mTvEmail;

    TextView mTvNickName;

    TextView mTvSex;

    TextView mTvSummary;

    TextView mTvTel;

    TextView mTvTitle;

    public void onBack(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 0 equals Activity.RESULT_CANCELED, so the calling activity sees a cancel.
        setResult(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // Binding has to follow setContentView, because it looks views up in the content just set.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
    }

}
