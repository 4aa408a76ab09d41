/*
 * Browses the entries stored inside the container file whose local path and inner password arrive
 * in the intent, and opens the chosen entry. A GemRead handle opened with that password lists
 * entries with find-first/next calls; scanDirectory turns each listing into FileNode children on
 * an AsyncTask, and the task's onPostExecute hands the node to the tab's adapter on the main
 * thread. Two tabs, free and limit, each keep a root and a current node, and openDirectory routes
 * a node to one of them by its path prefix. Opening a file starts a reader or player activity
 * chosen by file type. The result of request 400 replaces the password and unlocks "limit" paths.
 */
package com.rd.mhzm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarefen.kernel.GemFindFileData;
import com.quarefen.kernel.GemRead;
import com.sydevo.kernel.KanRead;
import com.rd.lss.util.FileUtil;
import adapter.DirectoryAdapter;
import com.rd.mhzm.data.BookShelf;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.utils.FileNode;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.SettingsManager;
import com.rd.mhzm.utils.SizeFormatter;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each tab's current node is both what its adapter shows and the node that back navigation climbs
 * from through parent links.
 */
public class KanBrowserActivity extends BaseActivity
    implements
      ActivityCallbacks.Listener {
    /**
     * These view fields are assigned by KanBrowserActivity_ViewBinding in the same package, so
     * they must not be made private.
     */
    LinearLayout mllSelectFragment;
    LinearLayout mllFreeFragment;
    LinearLayout mllLimitFragment;
    TextView mTvFree;
    TextView mTvFreeBottom;
    RelativeLayout mRlFree;
    TextView mTvLimit;
    TextView mTvLimitBottom;
    RelativeLayout mRlLimit;
    TextView mtvFreenothasfile;
    TextView mtvLimitnothasfile;
    LinearLayout mllRidLimitTip;
    TextView mTvTitleName;

    private boolean mInsideReadOnly;//可读
    private boolean mInsideEditPw;//可写

    TextView mTvRidLimit;

    private ListView mLvFree;
    /**
     * Passed to gemOpen and forwarded to every reader or player started from here;
     * onActivityResult replaces it with the value returned for request 400.
     */
    private String mInsidePw = "";
    private GemRead mGemRead;
    /**
     * Opened in loadFreeRoot and closed in onDestroy; 0 means no open handle.
     */
    private long mGemHandle;
    /**
     * Chosen by scanDirectory for paths starting with "limit"; listFiles returns an empty list
     * when a handle is 0.
     */
    private long mLimitHandle;

    private DirectoryAdapter mFreeAdapter;
    private DirectoryAdapter mLimitAdapter;

    private FileNode mFreeRoot;
    private FileNode mLimitRoot;
    private String mLocalPath = "";

    private FileNode mCurrentFree;
    private FileNode mCurrentLimit;

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The visible tab decides which tree to climb: each press moves up one level, and only at
        // that tab's root does the activity close.
        if (mllFreeFragment.getVisibility() == View.VISIBLE) {
            if (mCurrentFree != mFreeRoot)
                openDirectory(mCurrentFree.parent);
            else
                super.onBackPressed();
        } else {
            if (mCurrentLimit != mLimitRoot)
                openDirectory(mCurrentLimit.parent);
            else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_browser);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mtvFreenothasfile.setVisibility(View.GONE);
        mtvLimitnothasfile.setVisibility(View.GONE);
        // A missing password extra becomes "" below, so later calls always receive a non-null
        // string.
        mLocalPath = intent.getStringExtra("kan_file_local_path");
        mInsidePw = intent.getStringExtra("kan_file_inside_pw");
        if (TextUtils.isEmpty(mInsidePw))
            mInsidePw = "";
        try {
            // initView must run before initAdapters, because initAdapters calls setAdapter on
            // mLvFree, which initView looks up.
            initView();
            if (mGemRead == null) {
                mGemRead = new GemRead();
            }
            initAdapters();

            // A fresh random GUID is set on the reader before the book's own GUID is read from the
            // file at mLocalPath.
            String guid = java.util.UUID.randomUUID().toString();
            mGemRead.gemSetGuid(guid);
            String bookGuid = mGemRead.gemGetGuid(mLocalPath);
            if (!TextUtils.isEmpty(bookGuid)) {
                // The book's open counter is kept as a string in BookShelf. If the stored value is
                // not an integer, Integer.valueOf throws and the catch below ends onCreate after
                // the views and adapter are already set up.
                int count = Integer.valueOf(BookShelf.getInstance().getValue(bookGuid));
                count++;
                BookShelf.getInstance().setValue(bookGuid, count + "");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGemRead != null) {
            // gemClose is called only for a handle that was opened, since 0 marks none.
            if (mGemHandle != 0)
                mGemRead.gemClose(mGemHandle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        // The title is rebuilt as file title plus "." plus extension. Truncating at the start
        // keeps the extension visible when the name is too long.
        mTvTitleName.setText(
                FileUtil.getFileTitle(new File(mLocalPath)) + "." + PathUtils.getExtension(mLocalPath));
        mTvTitleName.setEllipsize(TextUtils.TruncateAt.START);
        mRlFree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tab ids 1 and 2 are the only values switchTab acts on.
                KanBrowserActivity.this.switchTab(1);
            }
        });

        mRlLimit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KanBrowserActivity.this.switchTab(2);
            }
        });
        // This list must be found here, before initAdapters attaches mFreeAdapter to it.
        mLvFree = (ListView) findViewById(R.id.free_directory_list);
        mTvRidLimit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                KanBrowserActivity.this.openRidLimit();
            }
        });
        ListView lvLimit = (ListView) findViewById(R.id.limit_directory_list);
    }

    /**
     * loadFreeRoot starts the scan task before mFreeAdapter exists. This still works because
     * onPostExecute is posted to the main thread, which is busy in onCreate, so it runs only after
     * the adapter is assigned.
     */
    private void initAdapters() {
        if (mGemRead != null) {
            mllSelectFragment.setVisibility(View.GONE);
            loadFreeRoot();
            mFreeAdapter = new DirectoryAdapter(this, false);
            mFreeAdapter.setOnItemActionListener(new OnItemActionListener() {

                @Override
                public void onPathSelected(String path) {

                }

                @Override
                public void onItemOpen(int position) {
                    // refuse to open items while online use is disabled and a network is connected
                    final String sDisableOnline = SettingsManager.getInstance().getConfigJson();
                    try {
                        JSONObject jsonObjectDisableOnline = new JSONObject(sDisableOnline);
                        long isDisable = jsonObjectDisableOnline.getLong("nDisableOnLine");
                        if (isDisable > 0 && CoreUtils.checkNetworkInfo(
                                KanBrowserActivity.this) != 0) {
                            showMessage(getString(R.string.please_close_net));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    openItem(mCurrentFree, position);

                }

                @Override
                public void onItemCheck(int position) {
                    checkItem(mCurrentFree, position);

                }
            });
            mLvFree.setAdapter(mFreeAdapter);
        }

        // Always starts on the free tab, whether or not mGemRead was set.
        switchTab(1);
    }

    /**
     * Opens the file a second time through KanRead with an empty password and checks for one inner
     * entry. If the entry exists, ShowRidLimitActivity runs as request 400; otherwise
     * ShowCanNotRidLimitActivity runs. If kanOpen returns 0, nothing happens.
     */
    private void openRidLimit() {
        KanRead kanRead = new KanRead();
        long handle = kanRead.kanOpen(mLocalPath, "");
        if (handle != 0) {
            long fileHandle = kanRead.kanOpenFile(handle, "\\ad\\ad.txt");
            if (fileHandle != 0) {
                Intent intent = new Intent(KanBrowserActivity.this,
                        ShowRidLimitActivity.class);
                intent.putExtra("kan_file_local_path", mLocalPath);
                // The probe path above starts with a backslash, but the name passed here does not.
                intent.putExtra("kan_file_inside_name", "ad\\ad.txt");
                startActivityForResult(intent, 400);
            } else {
                Intent intent = new Intent(KanBrowserActivity.this,
                        ShowCanNotRidLimitActivity.class);
                startActivity(intent);
            }
            // The KanRead handle is closed on both branches once the activity has been started.
            kanRead.kanClose(handle);
        }
    }

    private void loadFreeRoot() {
        // The root's path equals its name ("public"). scanDirectory uses that equality to leave
        // ".." off the root only.
        mFreeRoot = new FileNode("public");
        mFreeRoot.path = mFreeRoot.name;
        mCurrentFree = mFreeRoot;
        mGemHandle = mGemRead.gemOpen(mLocalPath, mInsidePw);
        // The pattern is "\\public\\*.*". This synchronous listing only decides whether the
        // empty-folder label shows, and LoadFreeTask lists the same folder again to fill the tree.
        ArrayList<GemFindFileData> files = listFiles(mGemHandle, "\\"+mCurrentFree.path+ "\\*.*");
        if ((files == null || files.size() <= 0))
            mtvFreenothasfile.setVisibility(View.VISIBLE);
        new LoadFreeTask().execute();
    }

    private void checkItem(FileNode dir, int position) {
        FileNode child = dir.children.get(position);
        String s = child.path;

    }

    /**
     * Colours the selected tab's label and underline, clears the other's, and shows only the
     * matching list container; any other id leaves the screen unchanged.
     */
    private void switchTab(int id) {
        if (id == 1) {
            mTvFree.setTextColor(getResources().getColor(R.color.main_title_bar_bg));
            mTvFreeBottom.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));

            mTvLimit.setTextColor(getResources().getColor(R.color.main_text_black));
            mTvLimitBottom.setBackgroundColor(getResources().getColor(R.color.transparent));
            mllFreeFragment.setVisibility(View.VISIBLE);
            mllLimitFragment.setVisibility(View.GONE);
        } else if (id == 2) {
            mTvFree.setTextColor(getResources().getColor(R.color.main_text_black));
            mTvFreeBottom.setBackgroundColor(getResources().getColor(R.color.transparent));

            mTvLimit.setTextColor(getResources().getColor(R.color.main_title_bar_bg));
            mTvLimitBottom.setBackgroundColor(getResources().getColor(R.color.main_title_bar_bg));
            mllFreeFragment.setVisibility(View.GONE);
            mllLimitFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills root.children from the archive at most once. A later call on an already filled node
     * does not reload it; it only scans child directories that are still empty, skipping "..". The
     * level argument limits look-ahead: a scan at level 0 also lists each subdirectory at level 1,
     * but goes no deeper.
     */
    private void scanDirectory(FileNode root, int level) {

        if (root.children.size() > 0) {
            for (FileNode node : root.children) {
                if (!node.name.equals(".."))
                    if (node.children.size() == 0)
                        scanDirectory(node, level + 1);
            }
            return;
        }

        // The handle defaults to mGemHandle, so "public" and any other prefix except "limit" read
        // through the main handle.
        String path = root.path;
        long handle = mGemHandle;
        if (path.startsWith("normal") || path.startsWith("free"))
            handle = mGemHandle;
        else if (path.startsWith("limit"))
            handle = mLimitHandle;

        // For root path "public\\a", the pattern is "\\public\\a\\*.*", and each child's path
        // becomes "public\\a\\" plus its name.
        ArrayList<GemFindFileData> files = listFiles(handle, "\\"+ root.path + "\\*.*");
        if (files != null && files.size() > 0) {
            for (GemFindFileData file : files) {
                FileNode n = new FileNode(file.fileName);
                n.path = root.path +"\\"+ n.name;
                // attribute bit 1 marks a directory
                if ((file.fileAttributes & 1) < 1) {
                    n.markAsFile();
                    n.setType(SizeFormatter.getFileType(file.fileName));
                    n.size = file.fileSize;
                } else {
                    if (level < 1)
                        scanDirectory(n, level + 1);
                }
                n.parent = root;
                root.addChild(n);
            }
            // Sorting happens before ".." is inserted at index 0, so ".." always stays first
            // whatever FileNode's ordering is.
            Collections.sort(root.children);
        }
        // Every node except the root gets a ".." entry, including a subdirectory with no files, so
        // the user can always climb out. The early return above stops it from being added twice.
        if (!path.equals(root.name)) {
            FileNode up = new FileNode("..");
            up.parent = root;
            root.children.add(0, up);
        }
    }

    private void openItem(FileNode dir, int index) {
        FileNode child = dir.children.get(index);
        String path = child.path;
        // Limit entries stay closed until onActivityResult sets one of the two flags; until then a
        // tap sends the user to openRidLimit.
        if (!path.startsWith("normal") && !path.startsWith("free") && path.startsWith("limit")
                && !mInsideReadOnly && !mInsideEditPw) {
            openRidLimit();
            return;
        }
        // Only txt, music, video and image types start an activity; any other file type does
        // nothing when tapped.
        if (child.isFile()) {
            String type = child.getType();
            if (type.equals("txt")) {
                Intent intent = new Intent(KanBrowserActivity.this,
                        KanReadActivity.class);
                intent.putExtra("statusbar_color_id", R.color.main_title_bar_bg);
                intent.putExtra("kan_file_local_path", mLocalPath);
                // The inner name is the folder path plus the file name, for example "public\\a"
                // and "b.txt" give "public\\a\\b.txt".
                intent.putExtra("kan_file_inside_name", dir.path+ "\\"
                        + child.getFileName());
                intent.putExtra("kan_file_inside_pw", mInsidePw);
                startActivity(intent);
            } else if (type.equals("music")) {
                ArrayList<KanBaseInfo> mMusicInfos = new ArrayList<KanBaseInfo>();
                // child.parent is dir, because scanDirectory sets it, so this collects every music
                // file in the same folder. The tapped file is passed separately as the inside
                // name.
                for (FileNode sibling : child.parent.children) {
                    if (sibling.getType().equals("music")) {
                        KanBaseInfo musicInfo = new KanBaseInfo();
                        musicInfo.setLocalPath(mLocalPath);
                        musicInfo.setTitle(sibling.getFileName());
                        musicInfo.setAllInfo("");
                        musicInfo.setWid(mInsidePw);
                        musicInfo.setCloudPath(dir.path+ "\\"
                                + sibling.getFileName());
                        musicInfo.setTitle(sibling.getFileName());
                        mMusicInfos.add(musicInfo);
                    }
                }
                Intent intent = new Intent(KanBrowserActivity.this,
                        PlayerMusicActivity.class);
                intent.putParcelableArrayListExtra("kan_music_info_array",
                        mMusicInfos);
                intent.putExtra("kan_file_local_path", mLocalPath);
                intent.putExtra("kan_file_inside_name", dir.path+ "\\"
                        + child.getFileName());
                intent.putExtra("kan_file_inside_pw", mInsidePw);
                intent.putExtra("kan_file_inside_type", type);
                startActivity(intent);
            } else if (type.equals("video")) {
                ArrayList<KanBaseInfo> mVideoInfos = new ArrayList<KanBaseInfo>();
                // The video list is built the same way as the music list, from the video files in
                // the same folder.
                for (FileNode sibling : child.parent.children) {
                    if (sibling.getType().equals("video")) {
                        KanBaseInfo musicInfo = new KanBaseInfo();
                        musicInfo.setLocalPath(mLocalPath);
                        musicInfo.setTitle(sibling.getFileName());
                        musicInfo.setAllInfo("");
                        musicInfo.setWid(mInsidePw);
                        musicInfo.setCloudPath(dir.path+ "\\"
                                + sibling.getFileName());
                        musicInfo.setTitle(sibling.getFileName());
                        mVideoInfos.add(musicInfo);
                    }
                }
                Intent intent = new Intent(KanBrowserActivity.this,
                        PlayerActivity.class);
                intent.putParcelableArrayListExtra("kan_video_info_array",
                        mVideoInfos);
                intent.putExtra("kan_file_local_path", mLocalPath);
                intent.putExtra("kan_file_inside_name", dir.path+ "\\"
                        + child.getFileName());
                intent.putExtra("kan_file_inside_pw", mInsidePw);
                intent.putExtra("kan_file_inside_type", type);
                startActivity(intent);
            } else if (type.equals("image")) {
                ArrayList<KanBaseInfo> mImageInfo = new ArrayList<KanBaseInfo>();
                // Image entries carry only the local path, the inner path and the title, and they
                // also open in PlayerActivity, under their own array key.
                for (FileNode sibling : child.parent.children) {
                    if (sibling.getType().equals("image")) {
                        KanBaseInfo info = new KanBaseInfo();
                        info.setLocalPath(mLocalPath);
                        info.setCloudPath(dir.path+ "\\"
                                + sibling.getFileName());
                        info.setTitle(sibling.getFileName());
                        mImageInfo.add(info);
                    }
                }
                Intent intent = new Intent(KanBrowserActivity.this,
                        PlayerActivity.class);
                intent.putParcelableArrayListExtra("kan_image_info_array",
                        mImageInfo);
                intent.putExtra("kan_file_inside_name", dir.path+ "\\"
                        + child.getFileName());
                intent.putExtra("kan_file_inside_pw", mInsidePw);
                intent.putExtra("kan_file_inside_type", type);
                startActivity(intent);

            }
        } else {
            // ".." is a placeholder without a real path, so it opens the containing folder's
            // parent rather than itself.
            if (!child.name.equals("..")) {
                openDirectory(child);
            }
            else {
                openDirectory(dir.parent);
            }
        }
    }

    private void openDirectory(FileNode dir) {
        String path = dir.path;
        // The "public" root and paths starting with "normal" or "free" belong to the free tab. A
        // path with none of these prefixes and no "limit" prefix is ignored.
        if (path.startsWith("normal") || path.startsWith("free") || path.startsWith("public")) {
            mCurrentFree = dir;
            // Every call starts a new task, even for a folder that is already loaded;
            // scanDirectory then only fills subfolders that are still empty.
            new LoadFreeTask().execute();
        } else if (path.startsWith("limit")) {
            mCurrentLimit = dir;
            new LoadLimitTask().execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a successful result of the request-400 launch made in openRidLimit is handled.
        if (resultCode == RESULT_OK && 400 == requestCode) {
            mInsideEditPw = data.getBooleanExtra("kan_file_inside_edit_pw", false);
            // The read-only flag is the inverse of the edit flag, so after any such result exactly
            // one of them is true, which openItem needs to let limit paths through.
            mInsideReadOnly = !mInsideEditPw;
            mInsidePw = data.getStringExtra("kan_file_inside_pw");
            mllRidLimitTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list that may be empty but is never null. A handle of 0 yields an empty list
     * without any call to the reader.
     */
    private ArrayList<GemFindFileData> listFiles(long handle, String path) {
        ArrayList<GemFindFileData> files = new ArrayList<GemFindFileData>();
        if (handle != 0) {
            GemFindFileData fileData = new GemFindFileData();
            long file = mGemRead.gemFindFirstFile(handle, path, fileData);
            while (file != 0) {
                // fileData is filled again by each gemFindNextFile call, so each entry is copied
                // into a fresh object before the next call.
                GemFindFileData n = new GemFindFileData();
                n.fileAttributes = fileData.fileAttributes;
                n.fileDataOffset = fileData.fileDataOffset;
                n.fileName = fileData.fileName;
                n.fileSize = fileData.fileSize;
                n.fileType = fileData.fileType;
                n.indexOffset = fileData.indexOffset;
                n.thumbSize = fileData.thumbSize;
                files.add(n);
                // Listing stops at the first false from gemFindNextFile. The search handle from
                // gemFindFirstFile is closed only when one was returned.
                if (!mGemRead.gemFindNextFile(handle, file, fileData))
                    break;
            }
            if (file != 0)
                mGemRead.gemFindClose(handle, file);
        }
        return files;
    }

    /**
     * Scans mCurrentLimit on a worker thread, then passes it to mLimitAdapter on the main thread.
     */
    private class LoadLimitTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object... params) {
            scanDirectory(mCurrentLimit, 0);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            mLimitAdapter.setData(mCurrentLimit);
        }

    }

    private class LoadFreeTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object... params) {
            // The node scanned is whatever mCurrentFree holds when the worker thread runs, and
            // that same node is handed to the adapter afterwards.
            scanDirectory(mCurrentFree, 0);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            mFreeAdapter.setData(mCurrentFree);
        }

    }
}
