/*
 * Loads a packaged web page from a container file opened through GemRead, unpacks it into the app
 * cache and posts the path of its start page to the view model's messageUpdates. run builds a
 * PlayerConfigStore, sets it on the view model, reads the named entry and the \vipvip\webpage.ini
 * entry into memory, and writes both under cacheDir/site. It scans the ini text for the line that
 * contains the store's secondaryPath to find the homepage name, extracts the entry with
 * SevenZExtractor, and looks for an html file with that name. The posted value is null when
 * nothing was extracted or no html file matches.
 */
package site;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.common.UserSettings;
import app.player.PlayerConfigStore;
import app.usb.SevenZExtractor;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemDecodeLicenceVal;
import com.quarefen.kernel.GemPlayNormalConfig;
import com.quarefen.kernel.GemRead;
import com.rd.mhzm.gem.SiteActivity;
import com.rd.mhzm.gem.vm.SiteActivityViewModel;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class SiteLoader implements Runnable {

    public final SiteActivityViewModel viewModel;
    public final SiteActivity activity;
    public final String name;
    public final String password;
    public final String dir;
    public final String fileUri;

    /**
     * Argument order differs from field order: fileUri comes third, ahead of name.
     */
    public SiteLoader(SiteActivityViewModel viewModel, SiteActivity activity, String fileUri, String name, String password, String dir) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.fileUri = fileUri;
        this.name = name;
        this.password = password;
        this.dir = dir;
    }

    @Override
    public void run() {
        SiteActivityViewModel viewModel = this.viewModel;
        String name = this.name;
        String dirName = this.dir;
        String fileUri = this.fileUri;
        // The password field is read into dirUri and passed to gemOpen as its second argument,
        // after the file path.
        String dirUri = this.password;
        SiteActivity activity = this.activity;

        PlayerConfigStore store = new PlayerConfigStore();
        Context context = activity;
        // secondaryPath holds the dir argument, and the ini scan later matches lines against it.
        store.secondaryPath = dirName;

        // The store is set on the view model here, so the repository.tempPath read near the end
        // sees the homepage found below.
        viewModel.repository = store;

        Watermarks watermarks = new Watermarks();

        long time = System.currentTimeMillis();
        GemRead gemRead = new GemRead();
        // 打开文件，获取文件句柄
        long gHandle = gemRead.gemOpen(EditorUtils.getSmartUriPath(context, fileUri), dirUri);
        store.config = new GemPlayNormalConfig();
        // 获取解密配置
        gemRead.gemGetPlayNormalConfig(EditorUtils.getSmartUriPath(context, fileUri), store.config);

        store.helper = watermarks;

        GemPlayNormalConfig config = store.config;
        // A dwCPFileType of 0 skips the watermark lookup entirely.
        if (config.dwCPFileType != 0) {
            String name2 = Watermarks.getWatermark(config);
            store.primaryPath = name2;
            if (!TextUtils.isEmpty(name2)) {
                Watermarks watermarks1 = store.helper;
                GemPlayNormalConfig config1 = store.config;
                Paint paint = watermarks1.createConfigPaint(config1);
                paint.setAlpha(50);
            }
            if (store.config.dwCPFileType == 3L) {
                GemDecodeLicenceVal val = new GemDecodeLicenceVal();
                UserSettings.getInstance().loadDecodeLicence(val);
            } else if (store.config.dwCPFileType == 4L) {
                DrmUSBCoppUserParam param = UserSettings.getInstance().getPwConfig();
                // A paint is built only when a stored parameter exists and the earlier lookup gave
                // a non-empty watermark.
                if (param != null && !TextUtils.isEmpty(store.primaryPath)) {
                    Paint paint = store.helper.createDrmPaint(param);
                    paint.setAlpha(50);
                }
            }
        }

        // 打开文件，获取文件句柄
        long tmpFile = gemRead.gemOpenFile(gHandle, "\\" + name);
        // 获取文件大小
        int size = (int) gemRead.gemGetFileSize(gHandle, tmpFile);
        // The buffer is sized to the reported entry size after it is narrowed from long to int.
        byte[] contentBytes = new byte[size];
        // 将文件读进新申请的缓冲区
        gemRead.gemReadFileBuff(gHandle, tmpFile, contentBytes, size);
        // 关闭相应的文件句柄
        gemRead.gemCloseFile(gHandle, tmpFile);

        // The second entry goes through the same open, size, read and close steps on the same
        // container handle.
        String playFolderName = "\\vipvip\\webpage.ini";

        long iniFile = gemRead.gemOpenFile(gHandle, playFolderName);
        size = (int) gemRead.gemGetFileSize(gHandle, iniFile);
        byte[] iniContentBytes = new byte[size];
        gemRead.gemReadFileBuff(gHandle, iniFile, iniContentBytes, size);
        gemRead.gemCloseFile(gHandle, iniFile);
        // The container handle is closed only after both entries have been read, because each read
        // goes through gHandle.
        gemRead.gemClose(gHandle);

        // Logs the milliseconds spent opening and reading the container.
        Log.e("SiteHelper", "initGemFile: tmpFile :" + ((System.currentTimeMillis() - time)));
        final String SITE = "site";
        File output = new File(context.getCacheDir(), SITE);
        // Deleting and then recreating the folder clears files from an earlier run, so each load
        // starts with an empty site folder.
        if (output.exists()) FileUtils.deleteAll(output);
        if (!output.exists()) output.mkdirs();

        store.fallbackPath = output.getAbsolutePath();

        File file = new File(output, name);
        File iniFile2 = new File(output, "webpage.ini");
        // The entry is written only when its canonical path stays under the site folder, so a name
        // such as ../x is not written and path stays null, which skips extraction.
        String path = isInsideFolder(output, file)
                ? PlayerConfigStore.writeBytesToFile(contentBytes, file.getAbsolutePath())
                : null;
        String s = PlayerConfigStore.writeBytesToFile(iniContentBytes, iniFile2.getAbsolutePath());
        // The ini file is decoded as GB2312 text.
        String iniContent = FileUtils.readTxtFile(s, "GB2312");

        if (!TextUtils.isEmpty(iniContent)) {
            String homepage = null;
            String[] split = iniContent.split("\n");
            for (int i = 0; i < split.length; i++) {
                String line = split[i];
                if (!TextUtils.isEmpty(line)) {
                    // Example: with secondaryPath "lesson1" and lines "[lesson1]" then
                    // "homepage=index.html", homepage becomes "index.html". The i + 1 bound stops
                    // a match on the last line from reading past the array.
                    if (line.contains(store.secondaryPath) && i + 1 < split.length) {
                        String next = split[i + 1];
                        if (next.contains("homepage=")) {
                            homepage = next.split("=")[1];
                            break;
                        }
                    }
                }
            }
            // tempPath is set only when the ini text is non-empty, and it is null when no matching
            // pair was found.
            store.tempPath = homepage;
        }
        String readPath = null;
        if (!TextUtils.isEmpty(path)) {
            // Extracts into a subfolder of the site folder, named after the hash code of the
            // written path.
            File cacheOutput = new File(store.fallbackPath, "unzip_" + path.hashCode());
            try {
                readPath = SevenZExtractor.extract(path, cacheOutput.getAbsolutePath());
            } catch (IOException e) {
                // On an extraction failure readPath stays null, which leads to null being posted.
                e.printStackTrace();
            }
        }
        MutableLiveData<String> messageUpdates = viewModel.messageUpdates;
        String indexPath = null;
        if (readPath != null) {
            //查找html 文件
            File file1 = new File(readPath);
            // listFiles looks only at the top level of the extracted folder, and it returns null
            // if readPath is not a readable directory.
            File[] htmlArr = file1.listFiles(new HtmlFileFilter());

            String stringValue = viewModel.repository.tempPath;
            if (htmlArr != null && htmlArr.length > 0) {
                for (File file2 : htmlArr) {
                    // Exact, case-sensitive match against the homepage name, where the first match
                    // wins and a null tempPath matches nothing.
                    if (file2.getName().equals(stringValue)) {
                        indexPath = file2.getAbsolutePath();
                        break;
                    }
                }
            }
            Log.e("SiteActivityViewModel", "readSite: " + stringValue + " ?" + indexPath + " >" + Arrays.toString(htmlArr));
            // postValue may be called from any thread, so run does not have to execute on the main
            // thread.
            messageUpdates.postValue(indexPath);
        } else {
            messageUpdates.postValue(null);
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links first, and the appended separator
     * stops a sibling such as site2 from matching site. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}
