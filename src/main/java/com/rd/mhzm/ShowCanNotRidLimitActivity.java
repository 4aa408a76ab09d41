/*
 * Shows a fixed help screen titled with instructions on removing browsing and export limits; both
 * the back icon and the return text get click listeners that act on this activity.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;

import com.listeners.demo.PlayerClickListener;
import com.listeners.demo.ToolbarClickListener;

public class ShowCanNotRidLimitActivity extends BaseActivity {

    public static final int defaultCode = 0;

    public TextView returnView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_not_rid_limit);
        returnView = (TextView)findViewById(R.id.tvReturn);
        findViewById(R.id.ivTitleBack).setOnClickListener(new PlayerClickListener(this, 1));
        TextView tvTitle = (TextView) findViewById(R.id.tvTitleName);
        // The title is set in code, which replaces whatever title the layout gives this view.
        tvTitle.setText("如何解除浏览/导出限制");
        returnView.setOnClickListener(new ToolbarClickListener(ShowCanNotRidLimitActivity.this, 1));
    }
}
