/*
 * Search screen that turns a keyword and one of four tab types into a page URL through
 * WebUtils.getClassPage. It loads that URL in the web view and highlights the chosen tab. Tab rows
 * pick the type directly, while the keyboard's search action reuses the last type kept in
 * searchType. A video search runs as soon as listeners are bound. The keyboard is shown 300ms
 * after each onStart and hidden on pause and on back.
 */
package com.rd.mhzm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.mhzm.ui.DwWebView;
import com.rd.mhzm.utils.InputMethodUtils;
import com.rd.mhzm.web.WebUtils;
import com.dalvenor.gemplayer.R;

public class DiscoverySearchActivity extends BaseActivity {

    DwWebView mWvActive;

    EditText mEtSearch;

    TextView mTvTitleBack;

    TextView mTvVideo;

    TextView mTVideoBottom;

    RelativeLayout mRlVideo;

    TextView mTvPhoto;

    TextView mTvPhotoBottom;

    RelativeLayout mRlPhoto;

    TextView mTvHashtags;

    TextView mTvHashtagsBottom;

    RelativeLayout mRlHashtags;

    TextView mTvUsers;

    TextView mTvUsersBottom;

    RelativeLayout mRlUsers;

    ImageView mTvDeleteSearchWord;

    private String pageUrl;
    /**
     * Last tab type searched, 1 to 4; it starts at 1 to match the video search run from
     * bindListeners.
     */
    private int searchType = 1;

    /**
     * handleMessage is empty; the handler only posts the delayed focus task onto the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discovery_search);
        // Binding must come before bindListeners, which uses the bound views.
        ButterKnife.bind(this);

        bindListeners();
    }

    private void bindListeners() {
        mTvDeleteSearchWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH starts a search; returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchType, mEtSearch.getText().toString());
                }
                return false;
            }
        });

        mTvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRlVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(1, mEtSearch.getText().toString());
            }
        });

        mRlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(2, mEtSearch.getText().toString());
            }
        });

        mRlHashtags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(3, mEtSearch.getText().toString());
            }
        });

        mRlUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(4, mEtSearch.getText().toString());
            }
        });


        // This uses the field's current text, normally empty here, so the first page is a video
        // search for the placeholder keyword.
        search(1, mEtSearch.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the result is set to RESULT_CANCELED and the keyboard
        // hidden before finish.
        setResult(RESULT_CANCELED);
        InputMethodUtils.hideSoftInput(mEtSearch);

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hiding the keyboard here closes the one opened by the onStart task when another screen
        // covers this one.
        InputMethodUtils.hideSoftInput(mEtSearch);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new task is posted on every onStart, so focus and the keyboard come back each time the
        // activity returns to the foreground.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();

                InputMethodUtils.showSoftInput(mEtSearch);
            }
        }, 300);
    }

    private void search(int type, String keyWord) {
        // null and "" both become the fixed keyword "Search Text", while text made only of spaces
        // is passed on unchanged.
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = "Search Text";
        }
        // Types map to page keys: 1 search_video, 2 search_photo, 3 search_label, 4 search_user.
        // The chosen tab gets the pressed colour for its text and underline; the others get the
        // normal text colour and a transparent underline.
        if (type == 1) {
            pageUrl = WebUtils.getClassPage("search_video", keyWord);

            mTvVideo.setTextColor(getResources().getColor(R.color.search_menu_text_color_p));
            mTVideoBottom.setBackgroundColor(getResources().getColor(R.color.search_menu_text_color_p));

            mTvPhoto.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvPhotoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvHashtags.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvHashtagsBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvUsers.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvUsersBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (type == 2) {
            pageUrl = WebUtils.getClassPage("search_photo", keyWord);

            mTvVideo.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTVideoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvPhoto.setTextColor(getResources().getColor(R.color.search_menu_text_color_p));
            mTvPhotoBottom.setBackgroundColor(getResources().getColor(R.color.search_menu_text_color_p));

            mTvHashtags.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvHashtagsBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvUsers.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvUsersBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (type == 3) {
            pageUrl = WebUtils.getClassPage("search_label", keyWord);

            mTvVideo.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTVideoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvPhoto.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvPhotoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvHashtags.setTextColor(getResources().getColor(R.color.search_menu_text_color_p));
            mTvHashtagsBottom.setBackgroundColor(getResources().getColor(R.color.search_menu_text_color_p));

            mTvUsers.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvUsersBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (type == 4) {
            pageUrl = WebUtils.getClassPage("search_user", keyWord);

            mTvVideo.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTVideoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvPhoto.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvPhotoBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvHashtags.setTextColor(getResources().getColor(R.color.search_menu_text_color_n));
            mTvHashtagsBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvUsers.setTextColor(getResources().getColor(R.color.search_menu_text_color_p));
            mTvUsersBottom.setBackgroundColor(getResources().getColor(R.color.search_menu_text_color_p));
        }
        // Any other type leaves the tab colours and pageUrl as they were, but it is still stored
        // and the previous page is loaded again.
        searchType = type;
        mWvActive.loadPage(pageUrl);
    }
}
