/*
 * Browses the directory tree inside a container file through GemRead, keeping the reader and the
 * open handle on a KanBrowserViewModel. onCreate reads the path, inside password and license from
 * the intent and creates the reader with a random GUID. setupRootDirectory then opens the
 * container, lists the root node "public" and attaches the list adapter, and onCreate ends with a
 * count update that uses the file type from stored settings. openDirectory makes a node current
 * and has the view model populate it, and back navigation climbs parent by parent until the root,
 * after which the screen closes.
 */
package com.rd.mhzm.gem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.callback.PositiveButtonListener;
import app.common.UserSettings;
import picture.FileAdapter;
import app.player.KanBrowserSelectListener;

import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemFindFileData;
import com.quarefen.kernel.GemRead;
import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.gem.vm.KanBrowserViewModel;
import com.rd.mhzm.utils.DirectoryNode;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.VipSwitchObserver;
import com.alvaza.base.lib.utils.StatusBarUtil;
import com.synerel.utils.LogUtil;

import io.reactivex.internal.util.a_2;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KanBrowserActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public String localPath = "";
    /**
     * Never null after onCreate; a request-400 result may replace it.
     */
    public String insidePassword = "";
    public ListView directoryList;
    public FileAdapter fileAdapter;
    /**
     * onBackPressed compares currentNode to this node by reference to choose between going up and
     * leaving.
     */
    public DirectoryNode rootNode;
    public DirectoryNode currentNode;
    /**
     * Set from a request-400 result, with editPwDisabled set to its negation.
     */
    public boolean editPwFlag;
    public boolean editPwDisabled;
    public String license;
    public KanBrowserViewModel viewModel;

    /**
     * Needs viewModel.gemRead assigned first, because the container is opened through it and the
     * handle is kept on the view model. The root's path equals its name, so openDirectory's
     * "public" prefix test also accepts the root.
     */
    public final void setupRootDirectory() {
        rootNode = new DirectoryNode("public");
        rootNode.mPath = rootNode.mName;
        currentNode = rootNode;
        // 需要传用户文件密码
        try {
            viewModel.gemHandle = viewModel.gemRead.gemOpen(EditorUtils.getSmartUriPath(this, localPath), insidePassword);
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
        }
        // For the root the pattern is \public\*.*; an empty listing only shows the no-file label,
        // and the adapter is still attached.
        ArrayList<GemFindFileData> file = viewModel.findFiles("\\" + currentNode.mPath + "\\*.*");
        if (file.size() == 0) {
            findViewById(R.id.tv_free_not_has_file).setVisibility(View.VISIBLE);
        }
        viewModel.populateNode(currentNode,0);
        fileAdapter = new FileAdapter(this);
        fileAdapter.selectListener = new KanBrowserSelectListener(this);
        directoryList.setAdapter(fileAdapter);
    }

    /**
     * Paths under the root "public" (the container's free part), "normal" or "free" become
     * current. "limit" closes the screen. Any other prefix leaves currentNode unchanged.
     */
    public final void openDirectory(DirectoryNode node) {
        String path = node.mPath;
        if (path.startsWith("public") || path.startsWith("normal") || path.startsWith("free")) {
            currentNode = node;
            viewModel.populateNode(node,0);
        } else if (path.startsWith("limit")) {
            finish();
        }
    }

    /**
     * Only a request-400 RESULT_OK result is used; a missing password extra sets insidePassword to
     * null.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 400 == requestCode) {
            editPwFlag = data.getBooleanExtra("kan_file_inside_edit_pw", false);
            editPwDisabled = !editPwFlag;
            String newPw = data.getStringExtra("kan_file_inside_pw");
            insidePassword = newPw;
        }
    }

    /**
     * Goes up through openDirectory, which moves only into public, normal or free paths and
     * finishes the screen for a limit path; at the root the default back action runs.
     */
    @Override
    public final void onBackPressed() {
        if (currentNode != rootNode) {
            openDirectory(currentNode.mParent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_browser);
        StatusBarUtil.setTranslucentStatus(this, true);
        Intent intent = getIntent();
        // ViewModelProvider returns the same view model across configuration changes, but gemRead
        // is still replaced on every onCreate.
        viewModel = new ViewModelProvider(this).get(KanBrowserViewModel.class);
        // Registered before setupRootDirectory populates the root node.
        viewModel.nodeUpdates.observe(this, new VipSwitchObserver(this, 1));
        findViewById(R.id.tv_free_not_has_file).setVisibility(View.GONE);
        localPath = intent.getStringExtra("kan_file_local_path");
        insidePassword = intent.getStringExtra("kan_file_inside_pw");
        license = intent.getStringExtra("kan_file_license");
        // TextUtils.isEmpty counts null as empty, so a missing extra becomes an empty password.
        if (TextUtils.isEmpty(insidePassword)) {
            insidePassword = "";
        }
        LogUtil.i("KanBrowserActivity", "onCreate: " + localPath);

        try {
            String fileName = a_2.c(this, localPath);
            TextView tvTitleName = findViewById(R.id.tvTitleName);
            tvTitleName.setText(fileName);
            tvTitleName.setEllipsize(TextUtils.TruncateAt.START);
            directoryList = findViewById(R.id.free_directory_list);
            findViewById(R.id.ivTitleBack).setOnClickListener(new PositiveButtonListener(this, 1));
            String actualSwPath = EditorUtils.getSmartUriPath(this, localPath);
            viewModel.gemRead = new GemRead();
            // A fresh random GUID is set on the reader on each onCreate, before the container's
            // GUID is read from the file.
            String deviceGuid = UUID.randomUUID().toString();
            viewModel.gemRead.gemSetGuid(deviceGuid);
            String guid = viewModel.gemRead.gemGetGuid(actualSwPath);
            // Must come after gemRead is assigned above, since it opens the container through it.
            setupRootDirectory();
            JSONObject object;
            long fileType = 0;
            UserSettings.getInstance();
            String append = UserSettings.getPrefs().getString("gem_normal_config", "");

            // If the stored config is absent, is not valid JSON or lacks dwCPFileType, the
            // exception is logged and fileType stays 0, so updateCount still runs.
            try {
                object = new JSONObject(append);
                fileType = object.getLong("dwCPFileType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            viewModel.updateCount(fileType, guid, license);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a screen whose list was never set up is closed; a failed count update after
            // it leaves the opened container shown.
            if (fileAdapter == null) {
                finish();
            }
        }
    }
}
