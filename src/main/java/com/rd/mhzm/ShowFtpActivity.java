/*
 * Shows the local file-sharing server screen and starts the server through LssManager. onCreate
 * picks English server pages unless the device language is Chinese, then initializes LssManager.
 * It points the saved config's download and upload folders at DeviceStorage directories, registers
 * a server listener and shows the host address. A task is posted on the host view after 100 ms and
 * removed in onDestroy. Back presses never close the screen directly: they open a confirmation
 * dialog whose OK button goes to FtpStopClickListener and whose cancel button only dismisses it.
 */
package com.rd.mhzm;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.a_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.l_2;
import com.google.android.material.search.m_2;
import com.rd.lss.LssConfig;
import com.rd.lss.LssManager;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.StatusBarUtil;

import app.callback.DismissDialogClickListener;
import app.callback.FtpStopClickListener;

import app.common.DeviceStorage;
import app.common.DialogUtils;
import app.common.FullWidthDialog;

import org.apache.commons.io.function.LocaleLists;

import java.util.Locale;

public class ShowFtpActivity extends BaseActivity {

	/**
	 * Passed as the flag argument to DismissDialogClickListener when showExitDialog builds the
	 * cancel button.
	 */
	public static final int FLAG_UNUSED = 0;

	public TextView tvTitle;
	public TextView tvHost;
	public LssConfig config;

	public final a_2 mTask = new a_2(this, 3);


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ftp_server);
		StatusBarUtil.setImmersiveStatusBar(this, true);
		tvTitle = findViewById(R.id.tvTitleName);
		findViewById(R.id.ivTitleBack).setOnClickListener(new m_2(this, 2));
		tvTitle.setText(getString(R.string.tv_open_ftp_tip1));
		tvHost = findViewById(R.id.tv_share_host);
		Locale locale;
		// Configuration.getLocales exists only from API 24 (N), so older versions read the single
		// deprecated locale field instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleLists.firstOrDefault(getResources().getConfiguration().getLocales());
		} else {
			locale = getResources().getConfiguration().locale;
		}
		// Any language other than "zh" switches the server to its English pages, and this runs
		// before LssManager.init.
		if (!locale.getLanguage().equals("zh")) {
			LssManager.setEnHtml();
		}
		LssManager.init(getApplicationContext());
		// The config is fetched after init, and both directories and the listener are set before
		// LssConfig.save persists them.
		config = LssConfig.getConfig(ShowFtpActivity.this);
		config.setDownload(DeviceStorage.infoDir);
		config.setUpload(DeviceStorage.guidDir);

		LssManager.setServerListener(new l_2(this, 5));
		LssConfig.save();
		tvHost.setText(LssManager.getHost());
		tvHost.postDelayed(mTask, 100L);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Removing the pending task keeps it from running on the host view after the activity is
		// destroyed.
		tvHost.removeCallbacks(mTask);

	}

	public final void showExitDialog() {
		// The view is inflated with a null parent because DialogUtils.showCustomDialog attaches it
		// to the dialog.
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(this).inflate(R.layout.ftp_return_popup, null);
		FullWidthDialog centerDialog = DialogUtils.showCustomDialog(this, contentView);
		final View ok = contentView.findViewById(R.id.tvOK);
		ok.setOnClickListener(new FtpStopClickListener(this, centerDialog));
		final View ca = contentView.findViewById(R.id.tvCancel);
		ca.setOnClickListener(new DismissDialogClickListener(centerDialog,FLAG_UNUSED));
	}

	@Override
	public final void onBackPressed() {
		showExitDialog();
	}


}
