/*
 * Runs a full-screen text reader: onCreate reads the book's source and the reader settings from
 * the launching intent and PrefsStore, picks a ReadController from the PageView, and wires the
 * chapter drawer, font, spacing, page-mode, background and brightness controls to listener
 * objects. The controller, the category list, the background beans and the menu views are shared
 * public state that those listeners and helpers such as refreshChapterList, applyRowSpacing,
 * rearrangeWindow and toggleMenu read and update. A main-thread handler saves the book through the
 * controller, and a receiver redraws the page on battery and clock broadcasts. onBackPressed
 * records the reading position in the open_list table before finishing, and onDestroy unregisters
 * the receiver before releasing the controller.
 */
package com.rd.mhzm.gem;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ConcatThree;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.adapter.ReadBgAdapter;
import com.rd.mhzm.adapter.ReadCategoryAdapter;
import com.rd.mhzm.database.entity.CollBookBean;
import com.rd.mhzm.model.BookInfo;
import com.rd.mhzm.model.ReadBgBean;
import com.rd.mhzm.page.PageView;
import com.listeners.demo.PlayerClickListener;
import com.listeners.demo.ReadingClickListener;
import com.listeners.demo.ToolbarClickListener;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.callback.ActivityTask;

import app.db.OpenListDao;

import app.common.FileNameUtils;
import app.common.PrefsManager;
import app.common.PrefsStore;
import app.common.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import app.player.BrightnessSeekListener;
import app.player.ReaderFontClickListener;
import app.player.ReaderLargeSpacingClickListener;
import app.player.ReaderListUpdater;
import app.player.ReaderMenuClickListener;
import app.player.ReaderModeClickListener;
import app.player.ReaderPageBackClickListener;
import app.player.ReaderPageForwardClickListener;
import app.player.ReaderPageViewListener;
import app.player.ReaderSmallSpacingClickListener;

import reader.ChapterInfo;
import reader.CategoryItem;
import reader.ReadController;

public class TextActivity extends BaseActivity {
    /**
     * Null or empty means the book is a plain local file; otherwise it is the entry name inside a
     * container, which selects the "kantxt" controller, Windows-style title parsing and cloud-path
     * matching in onBackPressed.
     */
    public String insideName;
    public String insidePassword;
    public String fileType;
    public String localPath;
    /**
     * Normalised to "" in onCreate when absent, so the equals checks that choose the controller
     * never run on null.
     */
    public String readerType;
    public String textString;
    public String titleString;
    public Object tag;
    public String alternateId;

    public TextView bookNameView;
    public RecyclerView categoryRecycler;
    public ReadCategoryAdapter categoryAdapter;
    /**
     * The same list instance is handed to ReadCategoryAdapter, so changes made here are the rows
     * the drawer shows.
     */
    public final ArrayList<CategoryItem> categories = new ArrayList();

    /**
     * Read from "shared_read_mode" (default 1) and used by rearrangeWindow to pick which mode
     * labels are drawn in red.
     */
    public int pageMode;
    public TextView scrollModeView;
    public TextView leftRightModeView;
    public TextView simulationModeView;
    public TextView coverModeView;
    public TextView noneModeView;

    public SeekBar brightnessBar;
    public TextView fontSizeView;
    public CollBookBean collBook;
    public TextView fontMinusView;
    public TextView fontPlusView;
    public TextView fontFaceView;
    public RecyclerView bgRecycler;
    /**
     * Six color resource ids; the position in this array is the index that loadBgBeans selects and
     * that "shared_read_bg" stores.
     */
    public final int[] bgColors;
    public ReadBgAdapter bgAdapter;
    public final ArrayList<ReadBgBean> bgBeans;
    public SimpleDraweeView rowSpacing1View;
    public SimpleDraweeView rowSpacing2View;
    public SimpleDraweeView rowSpacing3View;
    public SimpleDraweeView rowSpacing4View;
    public AppBarLayout topMenu;
    public LinearLayout bottomMenu;

    public DrawerLayout drawerLayout;
    public TextView bookListView;
    public TextView lastArticleView;
    public TextView nextArticleView;
    public RelativeLayout settingLayout;
    public TextView settingView;

    public ReadController readController;
    public PageView pageView;
    /**
     * Bound to the main looper, so handleMessage and the saveBook call run on the UI thread
     * whichever thread sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Only message code 11 is acted on; the CollBookBean is built once and reused for
            // later saves.
            if (msg.what == 11) {
                if (TextActivity.this.collBook == null) {
                    TextActivity.this.collBook = new CollBookBean();
                    // localPath is the default id; for in-memory text it is replaced by
                    // alternateId when that is set, or by the text itself when it is not.
                    TextActivity.this.collBook.set_id(TextActivity.this.localPath);
                    if (!TextUtils.isEmpty(textString)) {
                        if (TextUtils.isEmpty(alternateId)) {
                            collBook.set_id(textString);
                        } else {
                            collBook.set_id(alternateId);
                        }
                    } else if (TextUtils.isEmpty(insideName)) {
                        collBook.setIsLocal(true);
                        collBook.setPassWord("");
                        collBook.setInsidePath("");
                    } else {
                        collBook.setInsidePath(insideName);
                        collBook.setPassWord(insidePassword);
                        collBook.setIsLocal(false);
                    }
                }
                TextActivity.this.readController.saveBook(TextActivity.this.collBook);
            }
        }
    };

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The battery level comes from the "level" extra, 0 when missing, and is stored on the
            // controller so the next redraw can use it.
            if (intent.getAction().equals("android.intent.action.BATTERY_CHANGED")) {
                final int intExtra = intent.getIntExtra("level", 0);
                readController.batteryLevel = intExtra;
                PageView controllerPageView = readController.pageView;
                // A redraw is skipped while the page is not prepared or a page-turn animation is
                // running, so a broadcast never interrupts a turn.
                if (controllerPageView.isPrepared && !controllerPageView.pageAnimation.running) {
                    controllerPageView.refresh(true);
                }
            } else if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                PageView controllerPageView = readController.pageView;
                if (controllerPageView.isPrepared && !controllerPageView.pageAnimation.running) {
                    controllerPageView.refresh(true);
                }
            }
        }
    };
    public static final int DEFAULT_INDEX = 0;

    public TextActivity() {
        // Order matters: loadBgBeans makes one ReadBgBean per entry in this order, and the saved
        // background index refers to it.
        this.bgColors = new int[]{com.dalvenor.gemplayer.R.color.color_fbe7c9, com.dalvenor.gemplayer.R.color.color_5cc1fd, com.dalvenor.gemplayer.R.color.color_ffffff, com.dalvenor.gemplayer.R.color.color_d9d9d9, com.dalvenor.gemplayer.R.color.color_e7d5b9, com.dalvenor.gemplayer.R.color.color_001c27};
        new ArrayList<>();
        this.bgBeans = new ArrayList();
    }

    /**
     * Marks only index i as selected; an index outside 0..size-1 leaves every item unselected,
     * e.g. i = -1 clears the selection.
     */
    public final void refreshChapterList(final int i) {
        int i2 = 0;
        while (i2 < this.categories.size()) {
            CategoryItem categoryItem = this.categories.get(i2);
            if (i2 == i) {
                categoryItem.isSelected = true;
            } else {
                categoryItem.isSelected = false;
            }
            i2++;
        }
        // The flags are set on the calling thread; the follow-up ActivityTask with code 2 is
        // queued to run on the UI thread.
        runOnUiThread(new ActivityTask(this, 2));
    }

    /**
     * Draws a red border on the one row-spacing image whose number matches i (1 to 4) and a border
     * color of 0, which is fully transparent, on the other three.
     */
    public final void applyRowSpacing(int i) {
        RoundingParams roundingParams = this.rowSpacing1View.getHierarchy().getRoundingParams();
        RoundingParams roundingParams2 = this.rowSpacing2View.getHierarchy().getRoundingParams();
        RoundingParams roundingParams3 = this.rowSpacing3View.getHierarchy().getRoundingParams();
        RoundingParams roundingParams4 = this.rowSpacing4View.getHierarchy().getRoundingParams();
        // Any i outside 1..4 changes no border, but the params are still set back on all four
        // views below.
        if (i == 1) {
            roundingParams.setBorderColor(Color.RED);
            roundingParams2.setBorderColor(0);
            roundingParams3.setBorderColor(0);
            roundingParams4.setBorderColor(0);
        } else if (i == 2) {
            roundingParams.setBorderColor(0);
            roundingParams2.setBorderColor(Color.RED);
            roundingParams3.setBorderColor(0);
            roundingParams4.setBorderColor(0);
        } else if (i == 3) {
            roundingParams.setBorderColor(0);
            roundingParams2.setBorderColor(0);
            roundingParams3.setBorderColor(Color.RED);
            roundingParams4.setBorderColor(0);
        } else if (i == 4) {
            roundingParams.setBorderColor(0);
            roundingParams2.setBorderColor(0);
            roundingParams3.setBorderColor(0);
            roundingParams4.setBorderColor(Color.RED);
        }
        // The border colors are only applied once each RoundingParams is set back on its
        // hierarchy, so these four calls must follow the changes above.
        this.rowSpacing1View.getHierarchy().setRoundingParams(roundingParams);
        this.rowSpacing2View.getHierarchy().setRoundingParams(roundingParams2);
        this.rowSpacing3View.getHierarchy().setRoundingParams(roundingParams3);
        this.rowSpacing4View.getHierarchy().setRoundingParams(roundingParams4);
    }

    /**
     * Colors the page-mode labels for the current pageMode: 4, 0, 1 and 3 each have a fixed
     * pattern of red and black labels, and any other value leaves the colors as they are.
     */
    public final void rearrangeWindow() {
        int i = this.pageMode;
        if (i == 4) {
            this.scrollModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.leftRightModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.simulationModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.coverModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.noneModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            return;
        }
        if (i == 0) {
            this.scrollModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.leftRightModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.simulationModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.coverModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.noneModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            return;
        }
        if (i == 1) {
            this.scrollModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.leftRightModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.simulationModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.coverModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.noneModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            return;
        }
        if (i == 3) {
            this.scrollModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.leftRightModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
            this.simulationModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.coverModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.main_text_middle_black));
            this.noneModeView.setTextColor(ContextCompat.getColor(this, com.dalvenor.gemplayer.R.color.red));
        }
    }

    /**
     * Rebuilds bgBeans from scratch, one bean per color in bgColors, with only index i selected;
     * e.g. i = 2 selects the third color, and i = 9 selects none.
     */
    public final void loadBgBeans(int i) {
        // Clearing first keeps repeated calls from appending a second set of six beans to the list
        // the adapter holds.
        this.bgBeans.clear();
        int i2 = 0;
        while (i2 < this.bgColors.length) {
            ReadBgBean readBgBean = new ReadBgBean();
            readBgBean.setBgColor(this.bgColors[i2]);
            if (i2 == i) {
                readBgBean.setSelect(true);
            } else {
                readBgBean.setSelect(false);
            }
            this.bgBeans.add(readBgBean);
            i2++;
        }
    }

    public final void toggleMenu() {
        // The top menu's visibility is the toggle state; the bottom menu is always set to match
        // it.
        if (topMenu.getVisibility() == View.VISIBLE) {
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
            View decorView = getWindow().getDecorView();
            // Hiding the menus adds immersive, layout and fullscreen flags to the existing ones,
            // so the page uses the whole screen and the status bar stays hidden.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        } else {
            View decorView = getWindow().getDecorView();
            // Showing the menus clears only the fullscreen flag, so the status bar returns while
            // the layout flags stay set and the page is not laid out again under it.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
            topMenu.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets the chapter drawer ready to open: hides the menus (as a tap on the page does) and
     * scrolls the chapter list to the current chapter.
     */
    public final void openDrawerWithSensor() {
        // Only hides; if the menus are already hidden they are left that way rather than toggled
        // back on.
        if (topMenu.getVisibility() == View.VISIBLE) {
            toggleMenu();
        }
        // Clamps to 0 so a negative chapter value such as -1 scrolls to the first row instead of
        // an invalid position.
        categoryRecycler.scrollToPosition(Math.max(readController.currentChapter, 0));
    }

    @Override
    public final void onBackPressed() {
        // Looks for the current book in open_list to decide between updating its saved progress
        // and inserting a new row.
        OpenListDao openListDao = OpenListDao.getInstance();
        String path = this.localPath;
        String cloudPath = this.insideName;
        // Reads every row; columns are cloud path (0), local path (1), title (2) and type (3),
        // matched by the loop below.
        Cursor cursor = openListDao.helper.getDatabase()
                .query("open_list", new String[]{"_cloudpath", "_localpath", "_title", "_type"}, null, null, null, null,
                null);
        // Empty when the book is not in the open list yet
        String findLocalPath = "";
        if (cursor != null) {
            while (true) {
                // Reaching the end without a match sets path to "", which later means the book is
                // not listed yet.
                if (!cursor.moveToNext()) {
                    path = "";
                    break;
                }
                // A local book matches on local path plus type "local"; a container book matches
                // on both local path and cloud path.
                if (TextUtils.isEmpty(cloudPath)) {
                    String type = cursor.getString(3);
                    if (!TextUtils.equals(path, cursor.getString(1)) || !TextUtils.equals("local", type)) {
                        continue;
                    }
                } else {
                    String rowCloudPath = cursor.getString(0);
                    if (!path.equals(cursor.getString(1)) || !cloudPath.equals(rowCloudPath)) {
                        continue;
                    }
                    // A container match is only made non-empty for the check below, e.g. "a.kan"
                    // with "ch1.txt" becomes "a.kan---ch1.txt".
                    path = ConcatThree.concat(path, "---", cloudPath);
                }
                break;
            }
            cursor.close();
            // When the query returns a null cursor this line is skipped and findLocalPath stays
            // "", so a new row is inserted.
            findLocalPath = path;
        }
        ChapterInfo chapterInfo = this.readController.chapter;
        // With no current chapter nothing is saved, and the activity still finishes.
        if (chapterInfo != null) {
            if (!TextUtils.isEmpty(findLocalPath)) {
                // Progress is stored as chapterIndex, a dash and the chapter id; e.g. index 3 and
                // id 12 give "3-12".
                OpenListDao.getInstance().updateProgress(localPath, insideName, insidePassword, this.readController.chapterIndex + "-" + chapterInfo.id);
            } else {
                final BookInfo bookInfo = new BookInfo();
                bookInfo.setLocalPath(this.localPath);
                bookInfo.setType(fileType);
                bookInfo.setLastOpen(this.readController.chapterIndex + "-" + chapterInfo.id);
                long currentTimeMillis = System.currentTimeMillis();
                StringBuilder timeBuilder = TimeUtils.builder;
                // The open date is formatted as year-month-day in the GMT+8 time zone, whatever
                // the device's own time zone is.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String openTime;
                try {
                    openTime = format.format(Long.valueOf(currentTimeMillis));
                } catch (Exception e) {
                    openTime = format.format(Long.valueOf(System.currentTimeMillis()));
                }
                bookInfo.setOpenTime(openTime);
                if (TextUtils.isEmpty(this.insideName)) {
                    bookInfo.setType("local");
                    // updateProgress finds a local row by its _md5 and is given the local path.
                    bookInfo.setMD5(this.localPath);
                    // Size is bytes divided by 1024 with one decimal, e.g. a 2,048,000-byte file
                    // gives "2000.0"; String.format uses the default locale for the decimal mark.
                    bookInfo.setSize(String.format("%.1f", Float.valueOf(((float) new File(this.localPath).length()) / 1024.0f)));
                    bookInfo.setTitle(FileNameUtils.getFileNameFromUnixPath(this.localPath, true));
                } else {
                    bookInfo.setCloudPath(this.insideName);
                    bookInfo.setType("kan");
                    bookInfo.setSize("256KB");
                    bookInfo.setPassWord(this.insidePassword);
                    // The inside name is parsed as a Windows-style path to get the title, while a
                    // local file uses the Unix-style path.
                    bookInfo.setTitle(FileNameUtils.getFileNameFromWindowsPath(this.insideName, true));
                }
                OpenListDao.getInstance().insert(bookInfo);
            }
        }
        // Sets a result for the caller, then closes the reader in the same way for every branch
        // above.
        setResult(-1);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalvenor.gemplayer.R.layout.activity_kan_read);
        this.scrollModeView = findViewById(com.dalvenor.gemplayer.R.id.ll_page_turning_set_scroll);
        this.rowSpacing4View = findViewById(com.dalvenor.gemplayer.R.id.iv_row_spacing_4);
        this.rowSpacing3View = findViewById(com.dalvenor.gemplayer.R.id.iv_row_spacing_3);
        this.rowSpacing2View = findViewById(com.dalvenor.gemplayer.R.id.iv_row_spacing_2);
        this.rowSpacing1View = findViewById(com.dalvenor.gemplayer.R.id.iv_row_spacing_1);
        this.fontFaceView = findViewById(com.dalvenor.gemplayer.R.id.tv_read_setting_font);
        this.fontPlusView = findViewById(com.dalvenor.gemplayer.R.id.read_setting_tv_font_plus);
        this.fontSizeView = findViewById(com.dalvenor.gemplayer.R.id.read_setting_tv_font);
        this.fontMinusView = findViewById(com.dalvenor.gemplayer.R.id.read_setting_tv_font_minus);
        this.brightnessBar = findViewById(com.dalvenor.gemplayer.R.id.sb_brightness_set);
        this.settingLayout = findViewById(com.dalvenor.gemplayer.R.id.rl_setting);
        this.settingView = findViewById(com.dalvenor.gemplayer.R.id.tvSetting);
        this.drawerLayout = findViewById(com.dalvenor.gemplayer.R.id.read_dl_slide);
        this.nextArticleView = findViewById(com.dalvenor.gemplayer.R.id.tvNextArticle);
        this.lastArticleView = findViewById(com.dalvenor.gemplayer.R.id.tvLastArticle);
        this.bookListView = findViewById(com.dalvenor.gemplayer.R.id.tvBookList);
        this.categoryRecycler = findViewById(com.dalvenor.gemplayer.R.id.rv_read_category);
        this.pageView = findViewById(com.dalvenor.gemplayer.R.id.pv_read_page);
        this.bottomMenu = findViewById(com.dalvenor.gemplayer.R.id.llBottomMenu);
        this.topMenu = findViewById(com.dalvenor.gemplayer.R.id.rlTopMenu);
        this.bgRecycler = findViewById(com.dalvenor.gemplayer.R.id.read_setting_rv_bg);
        this.noneModeView = findViewById(com.dalvenor.gemplayer.R.id.ll_page_turning_set_none);
        this.coverModeView = findViewById(com.dalvenor.gemplayer.R.id.ll_page_turning_set_cover);
        this.simulationModeView = findViewById(com.dalvenor.gemplayer.R.id.ll_page_turning_set_simulation);
        this.leftRightModeView = findViewById(com.dalvenor.gemplayer.R.id.ll_page_turning_set_left_right);
        // The toolbar back button goes through onBackPressed so the reading position is saved
        // there too.
        findViewById(com.dalvenor.gemplayer.R.id.ivKanBookBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        // The resource id passed in the intent is resolved to a color and set as the status bar
        // color; the second block below then sets the status bar to transparent.
        int statusbarColor = getIntent().getIntExtra("statusbar_color_id", 0);
        int color = getResources().getColor(statusbarColor);
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(67108864);
        window.setStatusBarColor(color);
        Window window2 = getWindow();
        window2.clearFlags(67108864);
        window2.getDecorView().setSystemUiVisibility(1280);
        window2.addFlags(Integer.MIN_VALUE);
        window2.setStatusBarColor(Color.TRANSPARENT);
        // The five extras below describe the book's source; missing extras leave these fields
        // null.
        this.localPath = getIntent().getStringExtra("kan_file_local_path");
        this.insideName = getIntent().getStringExtra("kan_file_inside_name");
        this.insidePassword = getIntent().getStringExtra("kan_file_inside_pw");
        this.fileType = getIntent().getStringExtra("kan_file_inside_type");
        this.readerType = getIntent().getStringExtra("kani_file_type");
        getWindow().addFlags(8192);
        if (TextUtils.isEmpty(this.readerType)) {
            this.readerType = "";
        }
        // Missing text and title extras become "", so later TextUtils and equals checks see an
        // empty string instead of null.
        textString = getIntent().getStringExtra("text_string");
        if (!TextUtils.isEmpty(this.textString)) {
        } else {
            this.textString = "";
        }
        titleString = getIntent().getStringExtra("title_string");
        if (!TextUtils.isEmpty(this.titleString)) {
        } else {
            this.titleString = "";
        }
        tag = new Object() {
        };
        this.bookNameView = findViewById(com.dalvenor.gemplayer.R.id.tvBookName);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_TICK");
        // Registered on this activity and unregistered in onDestroy; until then battery and clock
        // broadcasts redraw the page.
        registerReceiver(this.batteryReceiver, intentFilter);
        // The controller kind follows from readerType and insideName, e.g. readerType "txt" gives
        // "txt", while an empty readerType with no inside name gives "localtxt".
        if (readerType.equals("txt")) {
            readController = pageView.createController("txt");
            bookNameView.setText(titleString);
            readController.title = titleString;
        } else if (readerType.equals("book")) {
            readController = pageView.createController("book");
            bookNameView.setText(titleString);
            readController.title = titleString;
        } else if (TextUtils.isEmpty(this.insideName)) {
            readController = pageView.createController("localtxt");
            // For a file-backed book the title comes from the path, so the title extra is not used
            // here.
            readController.title = FileNameUtils.getFileNameFromUnixPath(localPath, false);
            bookNameView.setText(readController.title);
        } else {
            readController = pageView.createController("kantxt");
            readController.title = FileNameUtils.getFileNameFromWindowsPath(this.insideName, false);
            bookNameView.setText(readController.title);
        }
        this.drawerLayout.setDrawerLockMode(1);
        this.categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.categoryAdapter = new ReadCategoryAdapter(com.dalvenor.gemplayer.R.layout.item_category, this.categories);
        this.categoryRecycler.setAdapter(this.categoryAdapter);
        // The list is only refreshed when it already holds items, so no UI task is queued for an
        // empty list.
        if (this.categories.size() > 0) {
            refreshChapterList(0);
        }
        this.categoryAdapter.setOnItemClickListener(new com.google.android.datatransport.runtime.scheduling.jobscheduling.ChapterItemClickListener(this));
        this.pageView.setTouchListener(new ReaderPageViewListener(this));
        // The controller is created above, so it exists before listeners that may touch
        // readController are attached.
        this.readController.setUpdateListener(new ReaderListUpdater(this));
        // Background work receives the activity and code 2 and runs on the pool, off the UI
        // thread.
        ThreadPoolUtils.executeEx(new androidx.core.widget.a_2(this, 2));
        this.bookListView.setOnClickListener(new ToolbarClickListener(this, 5));
        this.lastArticleView.setOnClickListener(new ReaderLargeSpacingClickListener(this, 0));
        this.nextArticleView.setOnClickListener(new ReaderSmallSpacingClickListener(this, 1));
        this.settingLayout.setVisibility(View.GONE);
        this.settingView.setOnClickListener(new ReaderMenuClickListener(this, 0));
        this.settingLayout.setOnClickListener(new ReaderModeClickListener(this, 0));
        this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        this.brightnessBar.setEnabled(true);
        final SeekBar brightnessBar = this.brightnessBar;
        PrefsManager.getInstance().getClass();
        int i;
        // A stored value below 0, including the default -1 when nothing is saved, means the reader
        // has no saved brightness of its own.
        if (PrefsStore.preferences.getInt("shared_read_brightness", -1) < 0) {
            // No saved reader brightness: fall back to the system brightness
            boolean autoMode = false;
            try {
                // A failed lookup leaves autoMode false, so the manual brightness path is used.
                autoMode = Settings.System.getInt(getContentResolver(), "screen_brightness_mode") == 1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (autoMode) {
                ContentResolver contentResolver = getContentResolver();
                float settingFloat = 0.0f;
                try {
                    settingFloat = Settings.System.getFloat(contentResolver, "screen_auto_brightness_adj");
                    Log.d("BrightnessUtils", "getAutoScreenBrightness: " + settingFloat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The automatic adjustment value is scaled by 225 and truncated, e.g. 0.5 gives
                // 112, and a failed read gives 0.
                float f = settingFloat * 225.0f;
                Log.d("BrightnessUtils", "brightness: " + f);
                i = (int) f;
            } else {
                ContentResolver contentResolver = getContentResolver();
                try {
                    // Manual mode reads the system brightness value directly and uses 0 if the
                    // read fails.
                    i = Settings.System.getInt(contentResolver, "screen_brightness");
                } catch (Exception e) {
                    e.printStackTrace();
                    i = 0;
                }
            }
        } else {
            PrefsManager.getInstance().getClass();
            i = PrefsStore.preferences.getInt("shared_read_brightness", -1);
        }
        // The SeekBar clamps the value into its own range, so an out-of-range system value still
        // gives a valid position.
        brightnessBar.setProgress(i);
        TextView textView = this.fontSizeView;
        PrefsManager sharedInstance = PrefsManager.getInstance();
        sharedInstance.getClass();
        // The default font size is 16 dp converted to pixels, so the number shown depends on
        // screen density until a size is saved.
        int defaultTextSize = FileNameUtils.dpToPx(16.0f);
        textView.setText(PrefsStore.preferences.getInt("shared_read_text_size", defaultTextSize) + "");
        this.fontMinusView.setOnClickListener(new ReaderPageBackClickListener(this, 0));
        this.fontPlusView.setOnClickListener(new ReaderPageForwardClickListener(this, 0));
        this.fontFaceView.setOnClickListener(new ReaderFontClickListener(this, 0));
        TextView textView2 = this.fontFaceView;
        PrefsManager.getInstance().getClass();
        // A stored font value of 1, the default, shows "简"; any other value shows "繁".
        textView2.setText(PrefsStore.preferences.getInt("shared_read_text_font", 1) == 1 ? "简" : "繁");
        PrefsManager.getInstance().getClass();
        // Row spacing defaults to 1, so the first spacing image gets the red border when nothing
        // is saved.
        applyRowSpacing(PrefsStore.preferences.getInt("shared_read_row_spacing", 1));
        this.rowSpacing1View.setOnClickListener(new ReadingClickListener(this, 3));
        this.rowSpacing2View.setOnClickListener(new ReaderSmallSpacingClickListener(this, 0));
        this.rowSpacing3View.setOnClickListener(new PlayerClickListener(this, 4));
        this.rowSpacing4View.setOnClickListener(new ReaderLargeSpacingClickListener(this, 1));
        PrefsManager.getInstance().getClass();
        // Must be read before rearrangeWindow, which colors the labels from this field.
        this.pageMode = PrefsStore.preferences.getInt("shared_read_mode", 1);
        rearrangeWindow();
        this.scrollModeView.setOnClickListener(new ReaderMenuClickListener(this, 1));
        this.leftRightModeView.setOnClickListener(new ReaderModeClickListener(this, 1));
        this.simulationModeView.setOnClickListener(new ReaderFontClickListener(this, 1));
        this.coverModeView.setOnClickListener(new ReaderPageBackClickListener(this, 1));
        this.noneModeView.setOnClickListener(new ReaderPageForwardClickListener(this, 1));
        PrefsManager.getInstance().getClass();
        // The beans are filled before the adapter is built so its first layout already shows the
        // saved background, index 0 by default.
        loadBgBeans(PrefsStore.preferences.getInt("shared_read_bg", 0));
        this.bgAdapter = new ReadBgAdapter(com.dalvenor.gemplayer.R.layout.item_read_bg, this.bgBeans);
        // A six-column grid matches the six entries in bgColors, so all swatches fit on one row.
        this.bgRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        this.bgRecycler.setAdapter(this.bgAdapter);
        this.bgAdapter.setOnItemClickListener(new com.google.firebase.crashlytics.internal.concurrency.c_2(this, 2));
        final AppBarLayout appBarLayout = this.topMenu;
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The top menu is padded by the system status bar height because the window is laid out
        // under the status bar.
        appBarLayout.setPadding(0, getResources().getDimensionPixelSize(identifier), 0, 0);
        // Flips the menus from their layout state and applies the matching system UI flags, so the
        // window starts in a consistent state.
        toggleMenu();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate on this activity's context.
        unregisterReceiver(this.batteryReceiver);
        // Released after the receiver is unregistered, so no later battery or clock broadcast can
        // reach this controller's page view.
        this.readController.release();
    }
}
