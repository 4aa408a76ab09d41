/*
 * Lists and browses an archive opened through a native reader handle, and keeps open counters. The
 * gemHandle and gemRead fields are set from outside, and findFiles returns nothing while gemHandle
 * is 0. populateNode turns findFiles results into a DirectoryNode tree and posts to nodeUpdates so
 * observers reread it. updateCount bumps counters in the open-list store or in SharedPreferences.
 * onCleared closes the handle.
 */
package com.rd.mhzm.gem.vm;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemFindFileData;
import com.quarefen.kernel.GemRead;
import com.sydevo.kernel.KanRead;
import com.rd.mhzm.utils.DirectoryNode;
import com.alvaza.base.http.MD5;
import com.synerel.utils.LogUtil;

import app.db.OpenListDao;

import java.util.ArrayList;

import org.json.JSONObject;

import app.common.UserSettings;

import app.usb.PrefsHolder;

public class KanBrowserViewModel extends ViewModel {
    /**
     * Carries no data; only null is ever posted, so observers use each post as a signal to reread
     * the tree.
     */
    public final MutableLiveData nodeUpdates;
    /**
     * Native archive handle; 0 means no archive is open, and both findFiles and onCleared skip
     * their native calls then.
     */
    public long gemHandle;
    public GemRead gemRead;

    public KanBrowserViewModel() {
        nodeUpdates = new MutableLiveData();

    }
    /**
     * Runs a find-first/find-next/find-close search on the archive for a wildcard path and returns
     * one copied record per entry found, in the order the native search gives them.
     */
    public final ArrayList<GemFindFileData> findFiles(String path){
        ArrayList<GemFindFileData> resultList=new ArrayList<>();
        if (gemHandle!=0){
            // This one record is overwritten by every native find call, so each entry is copied
            // into a fresh object before the next call.
            GemFindFileData data=new GemFindFileData();;
            long handle = gemRead.gemFindFirstFile(gemHandle, path, data);
            boolean next;
            while (handle!=0){
                GemFindFileData newData=new GemFindFileData();
                newData.fileAttributes=data.fileAttributes;
                newData.fileDataOffset=data.fileDataOffset;
                newData.fileName=data.fileName;
                newData.fileSize=data.fileSize;
                newData.fileType=data.fileType;
                newData.indexOffset=data.indexOffset;
                newData.thumbSize=data.thumbSize;
                resultList.add(newData);

                // When this returns false the loop stops, and whatever it wrote into data is not
                // added, so the list holds the first entry plus each one for which find-next
                // succeeded.
                next = gemRead.gemFindNextFile(gemHandle, handle, data);

                LogUtil.i("KanBrowserViewModel", "getDirFilesData: "+next+" "+newData);
                if (!next) {
                    break;
                }
            }
            // The search handle is closed only when find-first opened one.
            if (handle!=0){
                gemRead.gemFindClose(gemHandle, handle);
            }
        }

        int size = resultList.size();
        Log.e("KanBrowserViewModel", "getDirFilesData: "+size);
        for (int i = 0; i < size; i++) {
            Log.e("KanBrowserViewModel", "getDirFilesData: "+i+"/"+size+" >"+resultList.get(i));
        }

        return resultList;
    }

    /**
     * Fills rootNode from the archive. A node that already has children is not rescanned; only its
     * still-empty folders are visited, skipping "..", and observers are told to reread the tree.
     * Subdirectories are filled only while recursiveCount is below 1, so a call with 0 fills two
     * levels.
     */
    public final void populateNode(DirectoryNode rootNode,int recursiveCount) {
        if (!rootNode.mChildrenList.isEmpty()) {
            for (DirectoryNode node : rootNode.mChildrenList) {
                if (node.mName.equals("..") || node.isFile()){
                   continue;
                }
                if (!node.mChildrenList.isEmpty()){
                    continue;
                }
                populateNode(node,recursiveCount+1);
            }
            nodeUpdates.postValue(null);
            return;
        }
        // Path segments are joined with backslashes, for example "normal\img".
        String mPath = rootNode.mPath;

        long kanNormalHand;
        if (mPath.startsWith("normal") || mPath.startsWith("free")) {
            kanNormalHand = this.gemHandle;
        } else if (mPath.startsWith("limit")) {
            kanNormalHand = 0L;
        } else {
            kanNormalHand = this.gemHandle;
        }

        Log.e("KanBrowserViewModel", "populateNode:" + kanNormalHand+" mKanNormalHand:"+this.gemHandle+" rootNode:"+rootNode);
        // For the path "normal\img" the pattern is "\normal\img\*.*", which asks for every entry
        // in that folder.
        ArrayList<GemFindFileData> arrKanFindFileData = findFiles("\\" + rootNode.mPath + "\\*.*");
        Log.e("KanBrowserViewModel", "populateNode: arrKanFindFileData:"+arrKanFindFileData );
        if (!arrKanFindFileData.isEmpty()) {
            for (GemFindFileData kanFindFileData : arrKanFindFileData) {
                String fileName = kanFindFileData.fileName;

                DirectoryNode childNode = new DirectoryNode(fileName);
                // Child path is parent path plus a backslash plus the entry name, so "img" under
                // "normal" becomes "normal\img".
                childNode.mPath = (new StringBuilder(rootNode.mPath)).append("\\").append(childNode.mName).toString();
                // bit 1 of the attributes marks a directory
                if((kanFindFileData.fileAttributes& 1)<1) {
                    childNode.setIsFile();
                    String fileExtension ;
                    int fileType = kanFindFileData.fileType;
                    // The checks run in this order and the first match decides the type, so a file
                    // type matching several categories takes the earliest one.
                    if (KanRead.isTxt(fileType)) {
                        fileExtension = "txt";
                    } else if (KanRead.isImage(fileType)) {
                        fileExtension = "image";
                    } else if (KanRead.isAudio(fileType)) {
                        fileExtension = "music";
                    } else if (KanRead.isVideo(fileType)) {
                        fileExtension = "video";
                    } else if (KanRead.isPDF(fileType)) {
                        fileExtension = "pdf";
                    } else {
                        fileExtension = "unkown";
                    }
                    // Only a file that fits no known category and whose name ends in "site" gets
                    // the "site" type.
                    if (fileExtension.equals("unkown")) {
                        if (fileName.endsWith("site")) {
                            fileExtension = "site";
                        }
                    }
                    LogUtil.i("KanBrowserViewModel", "populateNode: "+fileExtension+" "+fileName+" kanFindFileData.fileType:"+kanFindFileData.fileType);
                    childNode.setType(fileExtension);
                    childNode.mSize = kanFindFileData.fileSize;

                }else {
                    if (recursiveCount<1) {
                        populateNode(childNode, recursiveCount + 1);
                    }
                }
                // Every child, file or folder, is linked to its parent and added even when its own
                // listing was not filled.
                childNode.mParent = rootNode;
                rootNode.addChildNode(childNode);
            }

        }


        // A ".." entry is put first in every node whose path differs from its name, so a top-level
        // node gets none. Because that entry makes the list non-empty, such a node is never
        // rescanned, while a top-level node with an empty listing is scanned again on the next
        // call.
        if (!mPath.equals(rootNode.mName)) {
            DirectoryNode parentNode = new DirectoryNode("..");
            parentNode.mParent = rootNode;
            rootNode.mChildrenList.add(0, parentNode);
        }
        Log.e("KanBrowserViewModel", "populateNode:>>>  " + rootNode );
        // Each recursive call posts too; postValue delivers on the main thread and keeps only the
        // latest pending value, so quick posts may reach observers as one.
        nodeUpdates.postValue(null);
    }
    /**
     * Adds one to an open counter for ip and returns at once if ip is empty. pTime 4 updates a
     * per-user JSON counter, a non-empty folderId updates a preferences counter, and any other
     * case updates a plain numeric counter in the open-list store.
     */
    public static void updateCount(long pTime, String ip, String folderId) {
        if (TextUtils.isEmpty(ip)){
            return;
        }

        if (pTime == 4) {

            String openTime = OpenListDao.getInstance().findOpenTime(ip);

            UserSettings.getInstance();

            DrmUSBCoppUserParam param = UserSettings.getPwConfig();

            if (param != null) {
                try {
                    // The stored value is a JSON object of user name to count as a string. With
                    // {"u":"2"} and user "u", it writes back {"u":"3"}. If the user key is absent,
                    // nothing is written.
                    JSONObject jSONObject = new JSONObject(openTime);
                    if (jSONObject.has(param.szUserName)) {
                        int count = Integer.valueOf(jSONObject.getString(param.szUserName)) + 1;
                        jSONObject.put(param.szUserName, "" + count);
                        OpenListDao.getInstance().updateOpenTime(ip, jSONObject.toString());

                    }
                } catch (Exception e) {
                }
            }
        } else if (!TextUtils.isEmpty(folderId)) {
            String key;

            if (!TextUtils.isEmpty(folderId)) {
                key = MD5.getMD5(ip + folderId);
            }else {
                key=ip;
            }
            // Missing keys start at 0, so the first call stores 1.
            int i2 = PrefsHolder.prefs.getInt(key, 0)+1;

            Log.e("KanCountKeyHelper", "updateKan: " + key+" "+i2);
            SharedPreferences.Editor edit1 = PrefsHolder.prefs.edit();
            edit1.putInt(key, i2);
            edit1.apply();

        } else {
            // Here the stored open time must be a plain integer string: "5" becomes "6". A
            // non-numeric value throws NumberFormatException out of this method.
            int count = Integer.valueOf(OpenListDao.getInstance().findOpenTime(ip)) + 1;
            OpenListDao.getInstance().updateOpenTime(ip, "" + count);
        }

    }
    @Override
    public final void onCleared() {
        if (gemRead!=null && gemHandle!=0){
            gemRead.gemClose(gemHandle);
        }
        super.onCleared();
    }
}
