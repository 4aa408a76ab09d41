/*
 * Splash screen that sets the app locale, stores a default category list on a background thread
 * and then opens MainActivity. The hand-off in goToMain is blocked while the app requires a
 * network and none is available; a toast is shown and the screen stays. Any later onActivityResult
 * tries the hand-off again.
 */
package com.rd.mhzm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rd.mhzm.model.Category;
import com.rd.mhzm.utils.DensityUtil;
import com.rd.mhzm.utils.DialogUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Locale;

public class StartActivity extends BaseActivity {
    ViewPager mVpMain;
    ImageView mIvFlash;

    WebView mWvAd;

    RadioGroup mRgIndex;

    RelativeLayout mrlInputPassword;

    /**
     * First start is marked done only when actually moving on. finish keeps back from MainActivity
     * from returning here, and the zero transitions suppress the animation.
     */
    private void goToMain() {
        if (UserTokenKeeper.getInstance().isNetworkRequired()) {
            // A result of 0 from checkNetworkInfo is treated as no connection.
            if (CoreUtils.checkNetworkInfo(this) == 0) {
                DialogUtils.showToast(this, 0, R.string.please_open_net, 2500);
                return;
            }
        }
        UserTokenKeeper.getInstance().putFirstStart(false);
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void startMainInBackground() {
        AsyncTask<Integer, Integer, Integer> task = new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(Integer... params) {

                ArrayList<Category> categoryList = new ArrayList<>();
                categoryList.add(new Category(0, "推荐"));
                UserTokenKeeper.getInstance().putCategory(categoryList);

                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                goToMain();
            }
        };

        task.execute();
    }

    private void initLocale() {
        // Only the language is compared: any Chinese variant keeps its locale, and any other
        // language, such as French, is replaced by English.
        Locale locale = DensityUtil.getLocale(this);
        //如果不为中文,将会应用英文
        if (!locale.getLanguage().equals("zh"))
            locale = Locale.ENGLISH;

        DensityUtil.setLocale(this, locale);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result, whatever its code, retries the hand-off to MainActivity.
        goToMain();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        toString();

        setContentView(R.layout.activity_start);

        ButterKnife.bind(this);

        initLocale();

        startMainInBackground();
    }


}
