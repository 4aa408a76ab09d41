/*
 * Shows a web page whose URL comes from the "ad_url" intent extra; onBack returns RESULT_OK to the
 * caller.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.rd.mhzm.ui.TempRdWebView;
import com.dalvenor.gemplayer.R;

public class AdViewActivity extends BaseActivity {

    TempRdWebView mWvAd;

    public void onBack(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_view);
        // mWvAd is filled by ButterKnife.bind, so binding must come before loadAdUrl.
        ButterKnife.bind(this);

        loadAdUrl();
    }

    private void loadAdUrl() {
        mWvAd.loadUrl(getIntent().getStringExtra("ad_url"));
    }
}
