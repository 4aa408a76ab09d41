/*
 * Checks a remote endpoint for the newest app version and keeps update state in a serialized
 * DownloadTempFile record stored as tempFile.txt under PathUtils.getRdRootPath().
 * getVersionServerInfo fetches and parses the server JSON and merges it with the installed version
 * name into a string map. read and getShowable load the record through a stream that accepts only
 * a few classes. setNotified and setShowable load the record, change one field and rewrite the
 * whole file, so every writer goes through read first. isNewVersionExist compares the record with
 * the in-memory version info to decide whether a matching update file is already present.
 */
package com.rd.mhzm.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.alvaza.base.lib.utils.CoreUtils;
import com.rd.mhzm.utils.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VersionManager {
    /**
     * Keys of the map returned by getVersionServerInfo; INFO_KEY_REQUEST_STATE maps to
     * INFO_VALUE_REQUEST_OK or INFO_VALUE_REQUEST_ERROE.
     */
    public static final String INFO_KEY_DOWNURL = "downUrl";
    public static final String INFO_KEY_LOCAL_VERSION = "localVersion";
    public static final String INFO_KEY_SERVER_VERSION = "serverVersion";
    public static final String INFO_KEY_REQUEST_STATE = "requestState";

    public static final String INFO_VALUE_REQUEST_ERROE = "error";
    public static final String INFO_VALUE_REQUEST_OK = "ok";


    private static final String VER_CODE = "versionCode";
    private static final String TAG = "VersionManager";
    private static final String FILE_NAME = "fileName";
    private Context context;
    private String url;
    /**
     * Set by getVersionServerInfo and kept between calls, so a later failed request still reports
     * the values from the last good one.
     */
    private String downUrl;
    private String reVersionName;


    /**
     * Holds the VER_CODE entry read by isNewVersionExist and receives the "file" entry it
     * resolves.
     */
    private HashMap<String, Object> newVersionInfo = new HashMap<String, Object>();
    private Boolean newVersionAvailable = false;


    private File tempFile;
    private String tempFileName;

    private MsgCallBack msgCallBack;

    /**
     * Listener that receives an info map; setCallBack stores it.
     */
    public static interface MsgCallBack {
        void OnMsgBack(HashMap<String, Object> info);
    }

    /**
     * 获取服务器版本信息
     */
    public Map<String, String> getVersionServerInfo() {
        // The request-state key is set only on a parsed reply or a thrown exception; a non-2xx
        // status, an empty body or bad JSON leave it absent.
        Map<String, String> info = new HashMap<>();
        String strUrl = url;
        OkHttpClient client = new OkHttpClient();
        try {

            Request request = new Request.Builder().url(strUrl).build();
            Call call = client.newCall(request);
            // execute() blocks until the reply arrives, so on Android this method must run off the
            // main thread.
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String strReturn = body.string();
                if (!TextUtils.isEmpty(strReturn)) {
                    try {
                        JSONObject json = new JSONObject(strReturn);
                        reVersionName = json.getString("Version");
                        downUrl = json.getString("DownloadURL");
                        // Reached only if both "Version" and "DownloadURL" exist, since getString
                        // throws on a missing key and skips this put.
                        info.put(INFO_KEY_REQUEST_STATE, INFO_VALUE_REQUEST_OK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                body.close();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            info.put(INFO_KEY_REQUEST_STATE, INFO_VALUE_REQUEST_ERROE);
        }

        // The local and server entries are added on every path, including failures, where the
        // server values may be null or stale.
        String curVerString = CoreUtils.getVersionName(context);
        Log.d(TAG, "m_sReVerName:" + reVersionName + " m_sDownUrl:" + downUrl + " curVerString:" + curVerString);
        info.put(INFO_KEY_LOCAL_VERSION, curVerString);
        info.put(INFO_KEY_SERVER_VERSION, reVersionName);
        info.put(INFO_KEY_DOWNURL, downUrl);
        return info;
    }

    private boolean isNewVersionExist() {
        // Placeholder used when no update is pending, so the match below succeeds only if the
        // stored code equals this literal.
        String versionCode = "x.x.x";
        // Always 0 here, so the size check passes only when the stored record also has size 0.
        int fileSize = 0;
        Log.d(TAG, "" + newVersionAvailable);
        if (newVersionAvailable) {//处于准备更新状态
            versionCode = newVersionInfo.get(VER_CODE).toString();
        }
        Log.d(TAG, "isNewVersionExist-versionCode:" + versionCode);
        Log.d(TAG, "isNewVersionExist-fileSize:" + fileSize);
        // read() never returns null; on a missing or unreadable file it gives a fresh
        // DownloadTempFile with default fields.
        DownloadTempFile tempEntry = read();
        if (tempEntry.getM_fTempFile() != null) {
            tempFile = tempEntry.getM_fTempFile();
        } else {
            // Falls back to the last entry of the temp directory when the record holds no file;
            // this may still be null.
            tempFile = getFileFromDir();
            Log.d(TAG, "getFileFromDir" + tempFile);
        }
        newVersionInfo.put("file", tempFile);
        tempFileName = tempEntry.getM_sFileName();
        String tempFileVersionCode = tempEntry.getM_sFileCode();
        int tempFileSize = tempEntry.getM_iFileSize();
        // True only when both the version code and the size match, e.g. a pending code "2.1" with
        // a record code "2.1" and size 0.
        if(!versionCode.equals("") && versionCode.equals(tempFileVersionCode) && fileSize == tempFileSize) {
            return true;
        }else {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // On NameNotFoundException packInfo stays null and the next line reads from it.
            packInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getVersionName error");
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    public File getFileFromDir() {
        String bakPath = PathUtils.getRdTempPath();
        File f = new File(bakPath);
        // listFiles returns null if the path is missing or not a directory, and its order is not
        // defined, so "last" depends on the file system.
        File[] files = f.listFiles();
        File lastFile = null;
        if (files == null) {
            return lastFile;
        }

        for (File afile : files) {//取最后一个文件
            lastFile = afile;
        }
        return lastFile;
    }

    /**
     * Read-modify-write: loads the current record, marks it notified and overwrites tempFile.txt
     * so other fields keep their values.
     */
    public static void setNotified() {
        DownloadTempFile tempEntry = read();
        tempEntry.setM_bIsNotified(true);
        FileOutputStream out = null;
        ObjectOutputStream objOut = null;
        final String filePath = PathUtils.getRdRootPath();
        final File file = new File(filePath);
        if (!file.exists()) {
            // mkdir creates only the final directory level, so the parent of the root path must
            // already exist.
            file.mkdir();
        }
        File f = new File(filePath, "tempFile.txt");
        try {
            out = new FileOutputStream(f);
            objOut = new ObjectOutputStream(out);
            objOut.writeObject(tempEntry);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (objOut != null) {
                    objOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves a display counter up or down by one with no bounds; for example, from 0 one forward
     * call makes getShowable true, and one more backward call returns it to 0 and false. Backward
     * calls can push it below zero.
     */
    public void setShowable(boolean forward) {
        DownloadTempFile tempEntry = read();
        if (forward) {
            tempEntry.m_iShowable++;
        } else {
            tempEntry.m_iShowable--;
        }
        FileOutputStream out = null;
        ObjectOutputStream objOut = null;
        final String filePath = PathUtils.getRdRootPath();
        final File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(filePath, "tempFile.txt");
        try {
            out = new FileOutputStream(f);
            objOut = new ObjectOutputStream(out);
            objOut.writeObject(tempEntry);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (objOut != null) {
                    objOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the stream so resolveClass rejects any class other than DownloadTempFile, java.io.File
     * and java.lang types; a rejected class throws InvalidClassException, which the readers catch
     * as an IOException and then fall back to defaults.
     */
    private static ObjectInputStream openTempEntryStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!name.equals(DownloadTempFile.class.getName())
                        && !name.equals(File.class.getName())
                        && !name.startsWith("java.lang.")) {
                    throw new InvalidClassException(name, "Unexpected serialized class");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Reads the record the same way read() does and returns true only when its counter is above
     * zero; a missing or unreadable file yields the default record.
     */
    public static boolean getShowable() {
        FileInputStream temp = null;
        ObjectInputStream objIn = null;
        String filePath = PathUtils.getRdRootPath();
        File file = new File(filePath, "tempFile.txt");
        DownloadTempFile tempEntry = new DownloadTempFile();
        try {
            temp = new FileInputStream(file);
            objIn = openTempEntryStream(temp);
            tempEntry = (DownloadTempFile) objIn.readObject();
            String fcString = tempEntry.getM_sFileCode();
            Log.d(TAG, fcString + "Serializable-read");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (temp != null) {
                    temp.close();
                }
                if (objIn != null) {
                    objIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempEntry.m_iShowable > 0;
    }

    public static DownloadTempFile read() {
        FileInputStream temp = null;
        ObjectInputStream objIn = null;
        String filePath = PathUtils.getRdRootPath();
        File file = new File(filePath, "tempFile.txt");
        // Default record returned whenever opening, parsing or casting fails, so callers always
        // receive an object.
        DownloadTempFile tempEntry = new DownloadTempFile();
        try {
            temp = new FileInputStream(file);
            objIn = openTempEntryStream(temp);
            tempEntry = (DownloadTempFile) objIn.readObject();
            String fcString = tempEntry.getM_sFileCode();
            Log.d(TAG, fcString + "Serializable-read");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (temp != null) {
                    temp.close();
                }
                if (objIn != null) {
                    objIn.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempEntry;
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setCallBack(MsgCallBack msgCallBack) {
        this.msgCallBack = msgCallBack;
    }
}
