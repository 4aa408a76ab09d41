/*
 * Shows the splash layout with its ad container visible, logs an app-open analytics event and
 * closes itself after a short countdown. A Timer fires the countdown task, which hops to the UI
 * thread to decrement remainingSeconds; reaching zero cancels the timer and finishes the activity
 * 800 ms later.
 */
package com.quarefen.demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rd.mhzm.BaseActivity;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.StatusBarUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
	public final Timer timer = new Timer();
	public final CountdownTask countdownTask = new CountdownTask();
	public int remainingSeconds = 3; // 开屏倒计时
	public boolean finished = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_layout);
		StatusBarUtil.setImmersiveStatusBar(this, true);
		((RelativeLayout) findViewById(R.id.splashAdContainer)).setVisibility(View.VISIBLE);
		FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
		// First tick after 500 ms, then every 600 ms: starting from 3, ticks at 500, 1100 and 1700
		// ms reach 0, so finish runs at about 2500 ms.
		timer.schedule(countdownTask, 500, 600);
	}
	private final class CountdownTask extends TimerTask {
		@Override
		public void run() {
			// The decrement and the cancel run on the UI thread, so remainingSeconds is only
			// changed there.
			runOnUiThread(() -> {
				if (!finished) {
					remainingSeconds--;
					if (remainingSeconds <= 0) {
						timer.cancel();
                        new Handler(Looper.getMainLooper()).postDelayed(SplashActivity.this::finish, 800);
					}
				}
			});
		}
	};

	@Override
	public final void onDestroy() {
		// Stops further ticks if the activity is destroyed before the countdown ends.
		timer.cancel();
		super.onDestroy();
	}
}
