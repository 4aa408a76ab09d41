/*
 * Drives a reading screen. It takes the text source from the launching Intent's extras, opens a
 * matching PageController through PageView, and gives it ReadParams once content is ready.
 * loadContent runs on a worker thread, decodes a KaniRead file or downloads text, and then sends
 * message 11 to mHandler, which builds ReadParams on the main thread. Chapters the controller asks
 * for are cached into TextCache on background threads, and ContentListener then refreshes the page
 * and chapter list. The menus and settings panel write font, spacing, brightness, page-turning and
 * background choices to the controller and ReadSettings, and leaving the screen stores the reading
 * position in BookShelf.
 */
package com.rd.mhzm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydevo.kernel.KanHelp;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.adapter.ReadBgAdapter;
import com.rd.mhzm.adapter.ReadCategoryAdapter;
import com.rd.mhzm.data.BookShelf;
import com.rd.mhzm.data.params.ReadParams;
import com.rd.mhzm.model.BookInfo;
import com.rd.mhzm.model.ReadBgBean;
import com.rd.mhzm.page.ChapterInfo;
import com.rd.mhzm.page.PageController;
import com.rd.mhzm.page.PageItem;
import com.rd.mhzm.page.PageView;
import com.rd.mhzm.utils.BrightnessUtils;
import com.rd.mhzm.utils.DensityUtil;
import com.rd.mhzm.utils.ReadSettings;
import com.rd.mhzm.utils.StatusBarHelper;
import com.rd.mhzm.utils.SystemUiHelper;
import com.rd.mhzm.utils.TextCache;
import com.rd.mhzm.utils.TimeUtils;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.net.JSONObjectEx;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife fills the annotated view fields in onCreate, so no bound view may be touched before
 * ButterKnife.bind runs.
 */
public class KanReadActivity extends BaseActivity {
    @BindView(R.id.pvReadPage)
    PageView mPvReadPage;

    /**
     * Comes from the "kan_file_local_path" extra. It is the first source written into ReadParams,
     * and together with mCloudName it keys the BookShelf entry in saveBookInfo.
     */
    private String mLocalPath;
    /**
     * Built only once, on the first message 11 in mHandler; any later message 11 passes this same
     * object to the controller again.
     */
    private ReadParams mReadParams;
    /**
     * Shared list behind mCategoryAdapter. onPageItemsUpdated refills it in place so the adapter
     * keeps the same reference, and selectPage sets its selection flags.
     */
    List<PageItem> mPageItems = new ArrayList<>();
    ReadCategoryAdapter mCategoryAdapter;
    @BindView(R.id.rv_read_category)
    RecyclerView mRvReadCategory;
    @BindView(R.id.rlSetting)
    RelativeLayout mrlSetting;
    @BindView(R.id.llBottomMenu)
    LinearLayout mllBottomMenu;
    @BindView(R.id.rlTopMenu)
    AppBarLayout mrlTopMenu;
    @BindView(R.id.dr_read_slide)
    DrawerLayout mReadDlSlide;
    @BindView(R.id.sb_brightness_set)
    SeekBar mSbBrightnessSet;
    @BindView(R.id.font_minus)
    TextView mTvFontMinus;
    @BindView(R.id.font_plus)
    TextView mTvFontPlus;
    @BindView(R.id.tv_set_font)
    TextView mTvSetFont;
    @BindView(R.id.iv_row_spacing_1)
    SimpleDraweeView mIvRowSpacing1;
    @BindView(R.id.iv_row_spacing_2)
    SimpleDraweeView mIvRowSpacing2;
    @BindView(R.id.iv_row_spacing_3)
    SimpleDraweeView mIvRowSpacing3;
    @BindView(R.id.iv_row_spacing_4)
    SimpleDraweeView mIvRowSpacing4;
    @BindView(R.id.tv_page_turning_scroll)
    TextView mTvPageTurningScroll;
    @BindView(R.id.tv_page_turning_left_right)
    TextView mTvPageTurningLeftRight;
    @BindView(R.id.tv_page_turning_simulation)
    TextView mTvPageTurningSimulation;
    @BindView(R.id.tv_page_turning_cover)
    TextView mTvPageTurningCover;
    @BindView(R.id.tv_page_turning_none)
    TextView mTvPageTurningNone;
    @BindView(R.id.book_list)
    TextView mTvBookList;
    @BindView(R.id.last_article)
    TextView mTvLastArticle;
    @BindView(R.id.next_article)
    TextView mTvNextArticle;
    @BindView(R.id.setting)
    TextView mTvSetting;
    @BindView(R.id.font)
    TextView mTvFont;
    @BindView(R.id.rv_bg)
    RecyclerView mRvBg;

    /**
     * Kept so that listeners declared in anonymous classes can pass the activity to
     * BrightnessUtils.
     */
    private Activity mActivity;
    /**
     * Holds one of 4, 0, 1 or 3, set by the page-turning buttons. It is written to ReadSettings
     * only when the settings panel itself is tapped.
     */
    private int mPageTurningMode;
    /**
     * Called at the end of cacheChapters, on that method's worker thread, so its body moves every
     * UI step onto the main thread.
     */
    private ContentListener mContentListener;
    private ReadBgAdapter mBgAdapter;
    private String mCloudName;
    private String mCloudPassword;
    private String mInsideType;
    /**
     * Either a JSON description of remote content or, for the "book" type, text handed straight to
     * ReadParams. onCreate turns null into "".
     */
    private String mText;
    private String mTitle;
    /**
     * Compared with "txt" and "book" in initReadPage and loadContent. onCreate makes it non-null
     * so those equals calls cannot throw.
     */
    private String mKaniFileType;
    /**
     * Written by the loadContent worker thread and read by mHandler. It stays null when no
     * decoding or download took place.
     */
    private String mDecodedText;

    /**
     * Has the View-parameter shape of a click handler. It goes through onBackPressed so the
     * reading position is saved on this path too.
     */
    public void onBack(View view) {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // The position is saved before finish while mPageController is still usable; onDestroy
        // later releases it. The result is RESULT_OK every time.
        saveBookInfo();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Looked up with findViewById in initReadPage instead of through ButterKnife.
     */
    TextView mTvBookName;
    private PageController mPageController;
    /**
     * Color resource ids for the background picker. A position in this array is the index passed
     * to setBgIndex and the value kept by ReadSettings.getBgIndex, and its six entries fill the
     * six-column grid in initBgList.
     */
    int[] mBgColors = {
            R.color.color_fbe7c9,
            R.color.color_5cc1fd,
            R.color.color_ffffff,
            R.color.color_d9d9d9,
            R.color.color_e7d5b9,
            R.color.color_001c27
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_read);
        ButterKnife.bind(this);
        // The caller passes a color resource id, which is resolved through getResources before it
        // is applied to the status bar.
        int or_color = getIntent().getIntExtra("statusbar_color_id", 0);
        StatusBarHelper.setColor(this, getResources().getColor(or_color));
        SystemUiHelper.init(this);
        mLocalPath = getIntent().getStringExtra("kan_file_local_path");
        mCloudName = getIntent().getStringExtra("kan_file_inside_name");
        mCloudPassword = getIntent().getStringExtra("kan_file_inside_pw");
        mInsideType = getIntent().getStringExtra("kan_file_inside_type");
        mKaniFileType = getIntent().getStringExtra("kani_file_type");
        // Empty or missing extras become "" so later equals and isEmpty checks behave the same for
        // null and empty.
        if (TextUtils.isEmpty(mKaniFileType)) {
            mKaniFileType = "";
        }
        mText = getIntent().getStringExtra("text_string");
        if (TextUtils.isEmpty(mText)) {
            mText = "";
        }
        mTitle = getIntent().getStringExtra("title_string");
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "";
        }
        mActivity = this;
        // cacheChapters calls this from a worker thread. The page refresh is posted to the
        // PageView, and happens only when the controller's state is 1. The category list is always
        // notified through runOnUiThread.
        mContentListener = new ContentListener() {
            @Override
            public void onContentChanged() {
                if (mPageController.getState() == 1) {
                    mPvReadPage.post(() -> {
                        mPageController.refresh();
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Must follow ButterKnife.bind and the creation of mContentListener, because initReadPage
        // uses the bound views and starts threads that can reach the listener.
        initReadPage();
        applyTopMenuPadding();
        // Flips the top and bottom menus once from the state the layout inflates them in, and
        // switches the system UI to match.
        toggleMenu(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initReadPage. If the receiver stayed registered after
        // release, broadcasts could reach a released controller.
        unregisterReceiver(mTimeReceiver);
        mPageController.release();
    }

    /**
     * Runs on a new thread. An empty mText or the "book" type sends message 11 at once, and
     * mHandler then picks the source. Otherwise mText is parsed as JSON, and the first item's url
     * is joined to baseurl: baseurl "dir/" with url "c1.bmp" gives "dir/c1.bmp". A ".bmp" address
     * is decoded with KaniRead, and any other address is downloaded. If parsing throws, only the
     * stack trace is printed, no message is sent, and the controller never receives ReadParams.
     */
    private void loadContent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlStr = null;
                try {
                    if (TextUtils.isEmpty(mText)) {
                        mHandler.sendEmptyMessage(11);
                    } else {
                        if (mKaniFileType.equals("book")) {
                            mHandler.sendEmptyMessage(11);
                        } else {
                            JSONObject object = new JSONObjectEx(mText);
                            String title = object.getString("title");

                            String base_url = object.getString("baseurl");
                            JSONArray itemArray = object.getJSONArray("item");
                            String itemurl = itemArray.getJSONObject(0).getString("url");

                            urlStr = base_url + itemurl;
                            // The optional "kanikey" value is passed to kaniOpen; when the key is
                            // absent, null is passed.
                            if (urlStr.endsWith(".bmp")) {
                                String key = null;
                                if (object.has("kanikey")) {
                                    key = object.getString("kanikey");
                                }
                                KaniRead kaniRead = new KaniRead();
                                long oid = kaniRead.kaniOpen(urlStr, key);
                                int unpacketSize = 0;
                                int nTotalChapter = kaniRead.kaniGetTxtTotalChapters(oid);
                                // Text is decoded only when the file reports exactly one chapter.
                                // With any other count, nothing is sent, but the object is still
                                // closed below.
                                if (nTotalChapter == 1) {
                                    unpacketSize = (int) kaniRead.kaniGetTxtChpaterUnpacketSize(oid, 1);
                                    byte[] buff = new byte[unpacketSize];
                                    kaniRead.kaniReadTxtChpaterBuff(oid, 1, buff,
                                            unpacketSize);
                                    int format = kaniRead.kaniGetTxtFileFormat(oid);
                                    String charsetName;
                                    // Maps the reported format to a charset: 0 and 3 give UTF-8, 1
                                    // gives GBK, 2 gives GB2312, and any other value falls back to
                                    // GBK.
                                    switch (format) {
                                        case 0:
                                            charsetName = "utf-8";
                                            break;
                                        case 1:
                                            charsetName = "GBK";
                                            break;
                                        case 2:
                                            charsetName = "GB2312";
                                            break;
                                        case 3:
                                            charsetName = "utf-8";
                                            break;
                                        default:
                                            charsetName = "GBK";
                                            break;
                                    }
                                    try {
                                        String str = new String(buff, charsetName);
                                        mDecodedText = str;
                                        // The message is sent after mDecodedText is assigned, so
                                        // the handler builds ReadParams from the decoded text. If
                                        // the charset is rejected, no message is sent at all.
                                        mHandler.sendEmptyMessage(11);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The read object is closed whether or not a chapter was read.
                                kaniRead.kaniCloseReadObject(oid);
                            } else {
                                try {
                                    // Any exception from the download is only logged, and no
                                    // message 11 follows.
                                    String result = KanHelp.LoadInternetData(urlStr);
                                    mDecodedText = result;
                                    mHandler.sendEmptyMessage(11);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void applyTopMenuPadding() {
        // Before API 19 the top menu keeps its layout padding. From API 19 on, it is pushed down
        // by the status bar height so its content sits below the status bar.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        mrlTopMenu.setPadding(0, StatusBarHelper.getHeight(this), 0, 0);
    }

    /**
     * Chooses the controller kind: "txt" and "book" open under those names with the Intent title.
     * Other types open "localtxt" when no cloud name was given and "kantxt" otherwise, and take
     * their title from DensityUtil. It then wires touch, page, menu and settings listeners and
     * starts loadContent.
     */
    private void initReadPage() {
        mTvBookName = (TextView) findViewById(R.id.tvBookName);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeReceiver, filter);
        if (mKaniFileType.equals("txt")) {
            mPageController = mPvReadPage.openPage("txt");
            mTvBookName.setText(mTitle);
            mPageController.title = mTitle;
        } else if (mKaniFileType.equals("book")) {
            mPageController = mPvReadPage.openPage("book");
            mTvBookName.setText(mTitle);
            mPageController.title = mTitle;
        } else {

            if (TextUtils.isEmpty(mCloudName)) {
                mPageController = mPvReadPage.openPage("localtxt");
                mPageController.title = DensityUtil.getLocalName(mLocalPath, false);
                mTvBookName.setText(mPageController.title);
            } else {
                mPageController = mPvReadPage.openPage("kantxt");
                mPageController.title = DensityUtil.getCloudName(mCloudName, false);
                mTvBookName.setText(mPageController.title);
            }

        }
        // Locking the drawer closed stops edge swipes from opening the chapter list; only the
        // book-list button opens it, through openDrawer.
        mReadDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initCategoryList();
        mPvReadPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean canTurnPage() {
                // A tap that closes a visible menu is consumed and does not turn the page.
                return !toggleMenuIfVisible();
            }

            @Override
            public boolean canTurnNext() {
                return true;
            }

            @Override
            public boolean canTurnPrevious() {
                return true;
            }

            @Override
            public void onCenterClick() {
                toggleMenu(true);
            }

            @Override
            public void cancel() {
            }

        });
        mPageController.setPageListener(new PageController.PageListener() {
            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }

            // The chapters are cached off the main thread. Afterwards the current page is selected
            // again so the list highlight follows the newly cached content. The index argument is
            // not used here.
            @Override
            public void onChaptersNeedCache(List<PageItem> chapters, int j) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        cacheChapters(mPageController.title, chapters);
                        // selectPage reads and updates the shared page list, so it runs on the UI
                        // thread.
                        runOnUiThread(() -> selectPage(mPageController.getCurrentPage()));
                    }
                }).start();
            }

            @Override
            public void onPageStart(int i) {
            }

            @Override
            public void onPageEnd(int i) {
            }

            @Override
            public void onPageItemsUpdated(List<PageItem> pageItems) {
                // The list is cleared and refilled instead of replaced, because mCategoryAdapter
                // holds this same list instance.
                mPageItems.clear();
                mPageItems.addAll(pageItems);
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
        // Called after the page listener is set, so the controller already has its listener when
        // mHandler passes it ReadParams.
        loadContent();

        //目录
        if (TextUtils.isEmpty(mCloudName)) {
            // Highlights the current page in the chapter list, flips the menus, and then opens the
            // locked drawer from the start edge.
            mTvBookList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(mPageController.getCurrentPage());
                    toggleMenu(true);
                    mReadDlSlide.openDrawer(Gravity.START);
                }
            });
        } else {
            mTvBookList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(mPageController.getCurrentPage());
                    toggleMenu(true);
                    mReadDlSlide.openDrawer(Gravity.START);
                }
            });
        }
        //上一章
        mTvLastArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvReadPage.previousChapter();
            }
        });
        //下一章
        mTvNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPvReadPage.nextChapter();
            }
        });
        // The settings panel starts hidden. The setting button flips the menus and toggles the
        // panel's visibility.
        mrlSetting.setVisibility(View.GONE);
        mTvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(true);
                mrlSetting.setVisibility(mrlSetting.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        // Tapping the panel toggles it again, which hides it when it is showing, and this is the
        // only place the chosen page-turning mode is written to ReadSettings.
        mrlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mrlSetting.setVisibility(mrlSetting.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                ReadSettings.getInstance().setPageTurningMode(mPageTurningMode);

            }
        });
        // Every progress change, including changes set from code, is applied to the window and
        // stored in ReadSettings.
        mSbBrightnessSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BrightnessUtils.setWindowBrightness(mActivity, progress);
                ReadSettings.getInstance().setBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbBrightnessSet.setEnabled(true);
        // A negative stored brightness means none was saved, so the bar starts at the system
        // brightness instead.
        mSbBrightnessSet.setProgress(
                ReadSettings.getInstance().getBrightness() < 0 ?
                        BrightnessUtils.getSystemBrightness(mActivity) : ReadSettings.getInstance().getBrightness()
        );
        // The label text holds the current font size; the minus and plus buttons parse it back
        // with Integer.valueOf.
        mTvFont.setText(ReadSettings.getInstance().getFontSize() + "");
        mTvFontMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is only lowered while the result stays at or above 0. From a label of
                // "0", the computed -1 makes the click return with nothing changed.
                int font = Integer.valueOf(mTvFont.getText().toString()) - 1;
                if (font < 0) {
                    return;
                }
                mTvFont.setText(font + "");
                mPageController.setFontSize(font);
            }
        });
        mTvFontPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit; each click adds one and passes the new size to the
                // controller.
                int font = Integer.valueOf(mTvFont.getText().toString()) + 1;
                mTvFont.setText(font + "");
                mPageController.setFontSize(font);
            }
        });
        //简体还是繁体
        mTvSetFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the stored font type between 1 and 2. The label always names the type
                // that is stored afterward: "简" for 1 and "繁" for 2.
                if (ReadSettings.getInstance().getFontType() == 1) {
                    mTvSetFont.setText("繁");
                    ReadSettings.getInstance().setFontType(2);
                } else {
                    mTvSetFont.setText("简");
                    ReadSettings.getInstance().setFontType(1);
                }
            }
        });
        mTvSetFont.setText(ReadSettings.getInstance().getFontType() == 1 ? "简" : "繁");
        // Highlights the stored spacing. Each spacing option then updates the highlight, the
        // controller and ReadSettings with the same value, 1 to 4.
        updateRowSpacingColors(ReadSettings.getInstance().getRowSpacing());
        mIvRowSpacing1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRowSpacingColors(1);
                mPageController.setRowSpacing(1);
                ReadSettings.getInstance().setRowSpacing(1);

            }
        });
        mIvRowSpacing2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRowSpacingColors(2);
                mPageController.setRowSpacing(2);
                ReadSettings.getInstance().setRowSpacing(2);
            }
        });
        mIvRowSpacing3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRowSpacingColors(3);
                mPageController.setRowSpacing(3);
                ReadSettings.getInstance().setRowSpacing(3);
            }
        });
        mIvRowSpacing4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRowSpacingColors(4);
                mPageController.setRowSpacing(4);
                ReadSettings.getInstance().setRowSpacing(4);
            }
        });
        // Left-right and simulation both set mode 0, scroll sets 4, cover sets 1, and none sets 3.
        // Each button applies the mode to the controller at once.
        mPageTurningMode = ReadSettings.getInstance().getPageTurningMode();
        updatePageTurningColors(mPageTurningMode);
        mTvPageTurningScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTurningMode = 4;
                mPageController.setPageTurningMode(mPageTurningMode);
                updatePageTurningColors(mPageTurningMode);
            }
        });
        mTvPageTurningLeftRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTurningMode = 0;
                mPageController.setPageTurningMode(mPageTurningMode);
                updatePageTurningColors(mPageTurningMode);
            }
        });
        mTvPageTurningSimulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTurningMode = 0;
                mPageController.setPageTurningMode(mPageTurningMode);
                updatePageTurningColors(mPageTurningMode);
            }
        });
        mTvPageTurningCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTurningMode = 1;
                mPageController.setPageTurningMode(mPageTurningMode);
                updatePageTurningColors(mPageTurningMode);
            }
        });
        mTvPageTurningNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageTurningMode = 3;
                mPageController.setPageTurningMode(mPageTurningMode);
                updatePageTurningColors(mPageTurningMode);
            }
        });
        initBgList();
        // The clicked position becomes the background index. The bean list is rebuilt so that only
        // that entry is marked selected, and then the grid is redrawn.
        mBgAdapter.a((adapter, view, position) -> {
            mPageController.setBgIndex(position);
            buildBgList(position);
            adapter.notifyDataSetChanged();
        });

    }


    /**
     * The adapter shares mPageItems, which is normally empty at this point, so the size check
     * keeps selectPage from flagging a missing row. A chapter click uses the row position as the
     * chapter index for jumpToChapter.
     */
    private void initCategoryList() {
        mRvReadCategory.setLayoutManager(new LinearLayoutManager(this));
        mCategoryAdapter = new ReadCategoryAdapter(mPageItems);
        mRvReadCategory.setAdapter(mCategoryAdapter);
        if (mPageItems.size() > 0) {
            selectPage(0);
        }
        mCategoryAdapter.a((adapter, view, position) -> {
            selectPage(position);
            mReadDlSlide.closeDrawer(Gravity.START);
            mPageController.jumpToChapter(position);
        });

    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. For
     * message 11, the source starts as mLocalPath. Non-empty mText replaces it with the decoded
     * text if there is any, or with mText itself, as with the "book" type. Empty mText with no
     * cloud name selects empty mode with blank credentials. A cloud name supplies its name and
     * password with empty mode off.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                if (mReadParams == null) {
                    mReadParams = new ReadParams();
                    mReadParams.setSource(mLocalPath);
                    if (!TextUtils.isEmpty(mText)) {
                        if (TextUtils.isEmpty(mDecodedText)) {
                            mReadParams.setSource(mText);
                        } else {
                            mReadParams.setSource(mDecodedText);
                        }
                    } else if (TextUtils.isEmpty(mCloudName)) {//本地文件
                        mReadParams.setEmptyMode(true);
                        mReadParams.setCloudPassword("");
                        mReadParams.setCloudName("");
                    } else {//缓存文件
                        mReadParams.setCloudName(mCloudName);
                        mReadParams.setCloudPassword(mCloudPassword);
                        mReadParams.setEmptyMode(false);
                    }
                }
                mPageController.setReadParams(mReadParams);
            }
        }
    };

    /**
     * The list is filled before the adapter is built, so the first layout already shows the stored
     * selection. Six columns match the six colors in mBgColors.
     */
    private void initBgList() {
        buildBgList(ReadSettings.getInstance().getBgIndex());
        mBgAdapter = new ReadBgAdapter(mBgBeans);
        mRvBg.setLayoutManager(new GridLayoutManager(this, 6));
        mRvBg.setAdapter(mBgAdapter);
    }

    /**
     * 隐藏系统状态导航栏
     */
    private void hideSystemUi() {
        SystemUiHelper.hide(this);
    }

    /**
     * The parameter hides the field of the same name. Red marks the chosen labels. Mode 0 reddens
     * both left-right and simulation, because both set 0, and modes 1 and 3 keep left-right red
     * beside their own label. Any other value leaves every color unchanged.
     */
    private void updatePageTurningColors(int mPageTurningMode) {
        if (mPageTurningMode == 4) {
            mTvPageTurningScroll.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningLeftRight.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningSimulation.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningCover.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningNone.setTextColor(getResources().getColor(R.color.main_text_middle_black));
        } else if (mPageTurningMode == 0) {
            mTvPageTurningScroll.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningLeftRight.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningSimulation.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningCover.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningNone.setTextColor(getResources().getColor(R.color.main_text_middle_black));
        } else if (mPageTurningMode == 1) {
            mTvPageTurningScroll.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningLeftRight.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningSimulation.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningCover.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningNone.setTextColor(getResources().getColor(R.color.main_text_middle_black));
        } else if (mPageTurningMode == 3) {
            mTvPageTurningScroll.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningLeftRight.setTextColor(getResources().getColor(R.color.red));
            mTvPageTurningSimulation.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningCover.setTextColor(getResources().getColor(R.color.main_text_middle_black));
            mTvPageTurningNone.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Shared with mBgAdapter; buildBgList refills it in place so the adapter's reference stays
     * valid.
     */
    private List<ReadBgBean> mBgBeans = new ArrayList<>();

    /**
     * Rebuilds one bean per color and marks only the entry at selectIndex. For example, 2 selects
     * the third color, and an index outside 0..5 leaves every entry unselected.
     */
    private void buildBgList(int selectIndex) {
        mBgBeans.clear();
        for (int i = 0; i < mBgColors.length; i++) {
            ReadBgBean bgBean = new ReadBgBean();
            bgBean.setBgColor(mBgColors[i]);
            if (i == selectIndex) {
                bgBean.setSelect(true);
            } else {
                bgBean.setSelect(false);
            }
            mBgBeans.add(bgBean);
        }
    }

    /**
     * Each of the four option objects is fetched from its view's hierarchy. The chosen row's
     * object receives Color.RED through a, and the other three receive Color.TRANSPARENT; each
     * object is then passed back to its own hierarchy. A row outside 1..4 changes no color, but
     * the four objects are still written back.
     */
    private void updateRowSpacingColors(int row) {
        auX.aUx.AuX.aUX.auX_2 hierarchy1 = mIvRowSpacing1.getHierarchy().c();
        auX.aUx.AuX.aUX.auX_2 hierarchy2 = mIvRowSpacing2.getHierarchy().c();
        auX.aUx.AuX.aUX.auX_2 hierarchy3 = mIvRowSpacing3.getHierarchy().c();
        auX.aUx.AuX.aUX.auX_2 hierarchy4 = mIvRowSpacing4.getHierarchy().c();
        if (row == 1) {
            hierarchy1.a(Color.RED);
            hierarchy2.a(Color.TRANSPARENT);
            hierarchy3.a(Color.TRANSPARENT);
            hierarchy4.a(Color.TRANSPARENT);

        } else if (row == 2) {
            hierarchy1.a(Color.TRANSPARENT);
            hierarchy2.a(Color.RED);
            hierarchy3.a(Color.TRANSPARENT);
            hierarchy4.a(Color.TRANSPARENT);

        } else if (row == 3) {
            hierarchy1.a(Color.TRANSPARENT);
            hierarchy2.a(Color.TRANSPARENT);
            hierarchy3.a(Color.RED);
            hierarchy4.a(Color.TRANSPARENT);

        } else if (row == 4) {
            hierarchy1.a(Color.TRANSPARENT);
            hierarchy2.a(Color.TRANSPARENT);
            hierarchy3.a(Color.TRANSPARENT);
            hierarchy4.a(Color.RED);
        }
        mIvRowSpacing1.getHierarchy().a(hierarchy1);
        mIvRowSpacing2.getHierarchy().a(hierarchy2);
        mIvRowSpacing3.getHierarchy().a(hierarchy3);
        mIvRowSpacing4.getHierarchy().a(hierarchy4);
    }

    /**
     * Flags only the item at position and clears all others; a position outside the list clears
     * every flag. The notify goes through runOnUiThread, which runs at once when the caller is
     * already on the main thread.
     */
    private void selectPage(int position) {
        for (int i = 0; i < mPageItems.size(); i++) {
            PageItem bookListBean = mPageItems.get(i);
            if (i == position) {
                bookListBean.setSelected(true);
            } else {
                bookListBean.setSelected(false);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registered in initReadPage for battery and time-tick broadcasts. A battery change forwards
     * the "level" extra, which is 0 when the extra is absent. The system sends a time tick once
     * per minute, and each tick refreshes the page's clock.
     */
    private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                mPageController.updateBattery(level);
            } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                //更新时间
                mPageController.updateTime();
            }
        }
    };

    /**
     * 显示系统状态导航栏
     */
    private void showSystemUi() {
        SystemUiHelper.show(this);
    }


    /**
     * 显示/隐藏菜单
     */
    private void toggleMenu(boolean hideStatusBar) {
        if (mrlTopMenu.getVisibility() == View.VISIBLE) {
            mrlTopMenu.setVisibility(View.GONE);
            mllBottomMenu.setVisibility(View.GONE);
            showSystemUi();

        } else {
            hideSystemUi();
            mrlTopMenu.setVisibility(View.VISIBLE);
            mllBottomMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a worker thread. The title is the cache key, and chapters whose id is already cached
     * are skipped. ".bmp" urls are decoded through KaniRead, only for single-chapter files, with
     * the same format-to-charset mapping as loadContent. Other urls are downloaded. Empty text is
     * never cached, and a failing chapter is logged while the loop goes on. After a 100 ms pause,
     * the content listener refreshes the page and the chapter list.
     */
    public void cacheChapters(String cacheKey, List<PageItem> chapters) {
        int length = chapters.size();
        for (int j = 0; j < length; j++) {
            PageItem bean = chapters.get(j);
            if (TextCache.contains(cacheKey, bean.getId())) {
                continue;
            }
            if (bean.getUrl().endsWith(".bmp")) {
                String path = bean.getUrl();
                KaniRead kaniRead = new KaniRead();
                long oid;
                // Each chapter carries its own key for kaniOpen.
                oid = kaniRead.kaniOpen(path, bean.getKey());
                int nTotalChapter = kaniRead.kaniGetTxtTotalChapters(oid);
                if (nTotalChapter == 1) {

                    int unpacketSize = (int) kaniRead.kaniGetTxtChpaterUnpacketSize(oid, 1);
                    byte[] buff = new byte[unpacketSize];
                    kaniRead.kaniReadTxtChpaterBuff(oid, 1, buff,
                            unpacketSize);
                    int format = kaniRead.kaniGetTxtFileFormat(oid);
                    String charsetName;
                    switch (format) {
                        case 0:
                            charsetName = "utf-8";
                            break;
                        case 1:
                            charsetName = "GBK";
                            break;
                        case 2:
                            charsetName = "GB2312";
                            break;
                        case 3:
                            charsetName = "utf-8";
                            break;
                        default:
                            charsetName = "GBK";
                            break;
                    }
                    try {
                        String str = new String(buff, charsetName);
                        if (!TextUtils.isEmpty(str)) {
                            TextCache.put(cacheKey, bean.getId(), str);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The object is closed even when the chapter count is not one.
                kaniRead.kaniCloseReadObject(oid);
            } else {
                try {
                    String result = KanHelp.LoadInternetData(bean.getUrl());
                    if (!TextUtils.isEmpty(result)) {
                        TextCache.put(cacheKey, bean.getId(), result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        mContentListener.onContentChanged();
    }

    /**
     * Shows the system UI on every call. It returns true only when a visible menu was hidden,
     * which tells canTurnPage to use the tap for that instead of turning the page.
     */
    private boolean toggleMenuIfVisible() {
        //显示系统状态栏
        showSystemUi();
        if (mrlTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        return false;

    }

    /**
     * Stores the position as "page-chapterIndex"; current page 3 in chapter 7 gives "3-7". Nothing
     * is saved while the controller has no chapter info. A book already on the shelf only gets a
     * new time, password and position. A new local book records its size as bytes / 1024 to one
     * decimal: 2560 bytes gives "2.5", and an empty path gives "0.0". A new cloud book records the
     * fixed size "256KB" and its password.
     */
    public void saveBookInfo() {
        String lastOpen = BookShelf.getInstance().getLastOpen(mLocalPath, mCloudName);
        ChapterInfo chapterInfo = mPageController.getChapterInfo();
        if (chapterInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(lastOpen)) {
            BookShelf.getInstance().updateBook(mLocalPath, mCloudName,
                    TimeUtils.format(System.currentTimeMillis(), false),
                    mCloudPassword,
                    mPageController.getCurrentPage() + "-" + chapterInfo.index);
        } else {
            BookInfo book = new BookInfo();
            book.setLocalPath(mLocalPath);//本地路径
            // Both branches below set the type again, to "local" or "kan".
            book.setType(mInsideType);
            book.setLastOpen(mPageController.getCurrentPage() + "-" + chapterInfo.index);
            book.setOpenTime(TimeUtils.format(System.currentTimeMillis(), false));
            if (TextUtils.isEmpty(mCloudName)) {
                book.setType("local");
                book.setSize(String.format("%.1f", (TextUtils.isEmpty(mLocalPath) ? 0 : new File(mLocalPath).length()) / 1024f) + "");

                book.setTitle(DensityUtil.getLocalName(mLocalPath, true));
            } else {
                book.setCloudPath(mCloudName);

                book.setType("kan");
                book.setSize("256KB");

                book.setPassWord(mCloudPassword);
                book.setTitle(DensityUtil.getCloudName(mCloudName, true));

            }
            BookShelf.getInstance().addBook(book);
        }
    }
}
