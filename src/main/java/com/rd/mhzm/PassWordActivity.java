/*
 * Asks for the password of a local gem file before it is opened. The window is marked FLAG_SECURE,
 * so its content is left out of screenshots and non-secure displays. A GemRead instance works out
 * the file's guid from its resolved path, and that guid is used to look up a saved password in
 * OpenListDao. A found password is filled in with the save box ticked. Otherwise the box is
 * cleared and the field left empty.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemRead;
import com.google.android.material.search.n_2;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.VipMultiClickListener;
import com.alvaza.base.lib.utils.StatusBarUtil;

import app.callback.PassWordClickListener;

import app.db.OpenListDao;

import io.reactivex.internal.util.a_2;

import java.util.UUID;

public class PassWordActivity extends BaseActivity {

    public static final int defaultValue = 0;

    public TextView titleExtra;
    public TextView titleName;
    public TextView startLookView;
    public ImageView thumbView;
    public TextView bookNameView;
    public TextView bookDescriptionView;
    public EditText passwordInput;
    public CheckBox savePasswordBox;
    /**
     * Path taken from the "kan_file_local_path" extra; it feeds the title and the guid lookup.
     */
    public String localPath;
    /**
     * Key for the saved password in OpenListDao.
     */
    public String guid;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        findViewById(R.id.tvTitleExtra).setOnClickListener(new PassWordClickListener());
        findViewById(R.id.ivTitleBack).setOnClickListener(new VipMultiClickListener(this, 1));
        passwordInput = (EditText) findViewById(R.id.etBookPassword);
        savePasswordBox = (CheckBox) findViewById(R.id.cbSavePassword);
        startLookView = (TextView) findViewById(R.id.tvStartLook);
        bookDescriptionView = (TextView) findViewById(R.id.tvBookDescription);
        bookNameView = (TextView) findViewById(R.id.tvBookName);
        thumbView = (ImageView) findViewById(R.id.ivPictureThumb);
        titleExtra = (TextView) findViewById(R.id.tvTitleExtra);
        titleName = (TextView) findViewById(R.id.tvTitleName);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        localPath = getIntent().getStringExtra("kan_file_local_path");
        titleExtra.setVisibility(View.GONE);
        titleName.setText(a_2.c(this, localPath));
        bookNameView.setText("");
        bookDescriptionView.setText("");
        thumbView.setImageResource(R.drawable.ic_launcher);
        GemRead g = new GemRead();
        // The guid is set on the reader before gemGetGuid runs, so this call must stay ahead of
        // the lookup.
        g.gemSetGuid(UUID.randomUUID().toString());
        // Resolves the stored path, which may be a content URI, to a path the reader can open.
        String gemPath = EditorUtils.getSmartUriPath(PassWordActivity.this, localPath);
        guid = g.gemGetGuid(gemPath);

        startLookView.setOnClickListener(new n_2(this, 2));
        String pwd = OpenListDao.getInstance().findLocalPath(guid);
        // An empty or null result means no password was saved for this guid.
        if (TextUtils.isEmpty(pwd)) {
            savePasswordBox.setChecked(false);
        } else {
            passwordInput.setText(pwd);
            savePasswordBox.setChecked(true);
        }
        // A zero delay still defers the task to a later main-thread pass, after onCreate returns
        // and the views are attached.
        savePasswordBox.postDelayed(new com.google.android.datatransport.runtime.scheduling.jobscheduling.ShowPasswordKeyboard(this, 1), 0);
    }
}
