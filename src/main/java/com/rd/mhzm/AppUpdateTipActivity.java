/*
 * Prompt with two buttons that report the user's choice through the result code: tvUpdateOK
 * finishes with RESULT_OK and tvUpdateCancel with RESULT_CANCELED.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;

public class AppUpdateTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both ids must be TextViews in this layout for the casts to work. A missing id makes
        // findViewById return null, and setting the listener would then throw.
        setContentView(R.layout.activity_app_update_tip);

        ((TextView) findViewById(R.id.tvUpdateOK))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

        ((TextView) findViewById(R.id.tvUpdateCancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }
}
