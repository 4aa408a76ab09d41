/*
 * Handles a choice at index progress in the KanBrowserActivity listing. It first reads the
 * gem_normal_config JSON from user settings; when nDisableOnLine is positive and
 * CoreUtils.checkNetworkInfo returns non-zero, it shows the please_close_net toast and stops. A
 * child whose path starts with limit, while editPwDisabled and editPwFlag are both false, leads to
 * a check of the local kan archive: if the archive holds ad\ad.txt, ShowRidLimitActivity starts
 * with request code 400, otherwise ShowCanNotRidLimitActivity starts. Any other child file goes to
 * KanFileOpenAction, and any other directory is opened, with .. going to the parent.
 */
package app.player;

import android.content.Intent;

import app.callback.ProgressCallback;
import app.common.UserSettings;

import com.quarefen.kernel.EditorUtils;
import com.sydevo.kernel.KanRead;
import com.rd.mhzm.ShowCanNotRidLimitActivity;
import com.rd.mhzm.ShowRidLimitActivity;
import com.rd.mhzm.gem.KanBrowserActivity;
import com.rd.mhzm.utils.DirectoryNode;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class KanBrowserSelectListener implements ProgressCallback {

    
    public final KanBrowserActivity activity;

    public KanBrowserSelectListener(KanBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setProgress(int progress) {
        
        KanBrowserActivity mActivity = this.activity;

        UserSettings.getInstance();
        String gemConfig = UserSettings.getPrefs().getString("gem_normal_config", "");
        // A malformed config or a missing nDisableOnLine key throws JSONException, which is only
        // printed, so the selection still goes on.
        try{
            JSONObject json = new JSONObject(gemConfig);
            if(json.getLong("nDisableOnLine") > 0){
                int checkNetworkInfo = CoreUtils.checkNetworkInfo(mActivity);
                if(checkNetworkInfo != 0){
                    String message = mActivity.getString(R.string.please_close_net);
                    int defaultFlag = KanBrowserActivity.DEFAULT_FLAG;
                    mActivity.onToast(message);
                    return;
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        
        
        final DirectoryNode gCurrentNode = mActivity.currentNode;
        // progress is an index into the current directory's children; an out-of-range value
        // throws.
        DirectoryNode node = gCurrentNode.mChildrenList.get(progress);
        final String nodePath = node.mPath;
        if(!nodePath.startsWith("normal") && !nodePath.startsWith("free")
                && nodePath.startsWith("limit")
                && mActivity.editPwDisabled == false
                && mActivity.editPwFlag == false){
            final String locaPath = mActivity.localPath;
            final String insidePw = "";
            
            KanRead kanRead = new KanRead();
            // A zero handle means the archive did not open, and then neither activity starts.
            long pKanFile = kanRead.kanOpen(EditorUtils.getSmartUriPath(mActivity,locaPath),insidePw);
            if(pKanFile != 0){
                // A non-zero handle means ad\ad.txt exists inside the archive.
                long pInFile = kanRead.kanOpenFile(pKanFile, "\\ad\\ad.txt");
                if(0 != pInFile){ 
                    Intent intent = new Intent(mActivity,ShowRidLimitActivity.class);
                    intent.putExtra("kan_file_local_path",locaPath);
                    intent.putExtra("kan_file_inside_name", "ad\\ad.txt");
                    mActivity.startActivityForResult(intent, 400);
                }else{
                    Intent mIntent = new Intent(mActivity,ShowCanNotRidLimitActivity.class);
                    mActivity.startActivity(mIntent);
                }
                // Closes the archive handle after whichever activity was started.
                kanRead.kanClose(pKanFile);
            }
        }else{
            if (node.isFile()) {
                // onAdClosed is called directly here to open the file by its type.
                new KanFileOpenAction(mActivity, node,
                        gCurrentNode).onAdClosed();
            } else {
                // The .. entry moves up to the parent of the current directory.
                if (node.mName.equals("..")) {
                    DirectoryNode parentNode = gCurrentNode.mParent;
                    mActivity.openDirectory(parentNode);
                } else {
                    DirectoryNode phoneRootNode = node;
                    mActivity.openDirectory(phoneRootNode);
                }
            }
        }
    }
    
    @Override
    public void showMessage(String message) {
    }
}
