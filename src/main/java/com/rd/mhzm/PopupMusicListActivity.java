/*
 * Shows a music list layout and, when closed with back, finishes with RESULT_OK and an extras
 * bundle holding the integer 0 under musicListKey.
 */
package com.rd.mhzm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dalvenor.gemplayer.R;

import java.util.ArrayList;

public class PopupMusicListActivity extends BaseActivity {

    /**
     * Read as the list extra in onCreate and reused as the key of the integer placed in the result
     * bundle.
     */
    public static String musicListKey = "music_list";

    public PopupMusicListActivity() {
        new ArrayList<>();
    }

    public void setResultAndFinish() {

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putInt(musicListKey, 0);
        intent.putExtras(bundle);

        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Back goes through setResultAndFinish, so the caller gets RESULT_OK instead of the default
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResultAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_music_list);

        ButterKnife.bind(this);

        Intent intent = getIntent();

        intent.getParcelableArrayListExtra(musicListKey);

        initData();
    }

    private void initData() {

    }


}
