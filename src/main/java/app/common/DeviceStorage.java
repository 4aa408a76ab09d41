/*
 * Sets up the app's storage folders and keeps a three-part device identifier, which is passed to
 * GemRead.gemSetHardwareInfo and saved in SharedPreferences. initStorageDirs fills the static
 * folder paths, and applyHardwareInfo reads them, so initStorageDirs must run first.
 * applyHardwareInfo prefers GUIDs already in preferences, then a legacy guid.txt, then a guid.txt
 * in a folder chosen by API level, and finally generated values. Each folder created here gets an
 * empty .nomedia marker through ensureNoMediaDir.
 */
package app.common;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.quarefen.kernel.GemRead;
import com.google.gson.JsonObject;
import com.rd.mhzm.model.JSONObjectEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceStorage {

    /**
     * Static paths filled by initStorageDirs. externalRootDir is only set below API 30, and an
     * exception there leaves the fields after it null.
     */
    public static String appDir;
    public static String externalRootDir;
    public static String databasesDir;
    public static String externalFilesDir;
    public static String tempDir;
    public static String usbTempDir;

    /**
     * Both are set to appDir by applyHardwareInfo when appDir is known.
     */
    public static String guidDir;
    public static String infoDir;

    /**
     * Creates the folder if needed and an empty .nomedia marker inside it. Failures of mkdirs or
     * createNewFile are ignored, so callers cannot tell whether either one exists.
     */
    public static void ensureNoMediaDir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        File noMedia = new File(file, ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException ignored) {

            }
        }
    }

    /**
     * Reads or creates the GUID file and applies its three values. A new file gets the JSON object
     * with keys GUID1 to GUID3 from generateGuids, and an IOException while creating or writing it
     * reaches the caller. An existing file is read whole and parsed; unreadable content or a
     * missing key leads to saveFallbackGuids, which leaves the file as it is and puts new values
     * in preferences.
     */
    public static void initGuidFile(ContextWrapper conWrap, File file, SharedPreferences pref) throws IOException {
        if (!file.exists()) {
            file.createNewFile();
            String[] guidSet = generateGuids(conWrap);
            String guid1 = guidSet[0];
            String guid2 = guidSet[1];
            String guid3 = guidSet[2];
            JsonObject guid = new JsonObject();
            guid.addProperty("GUID1", guid1);
            guid.addProperty("GUID2", guid2);
            guid.addProperty("GUID3", guid3);

            // The file was just created, so its length is 0 and the JSON starts at the beginning.
            // In rwd mode each write goes through to storage.
            RandomAccessFile rf = new RandomAccessFile(file, "rwd");
            rf.seek(file.length());
            rf.write(guid.toString().getBytes());
            rf.close();

            GemRead read1 = new GemRead();
            read1.gemSetHardwareInfo(guid1, guid2, guid3);
            saveGuids(guid1, guid2, guid3, pref);
        } else {
            try {
                FileInputStream stream = new FileInputStream(file);
                // The buffer is sized from available() and filled with a single read.
                int available = stream.available();
                byte[] buffer = new byte[available];
                stream.read(buffer);
                String content;
                try {
                    content = new String(buffer, 0, available, "UTF-8");
                } catch (UnsupportedEncodingException unsupported) {
                    content = new String(buffer, 0, available);
                }

                stream.close();
                // getString throws JSONException when a key is absent, which sends control to the
                // fallback in the catch block.
                JSONObject json = new JSONObjectEx(content);
                String guid1 = json.getString("GUID1");
                String guid2 = json.getString("GUID2");
                String guid3 = json.getString("GUID3");
                GemRead read2 = new GemRead();
                read2.gemSetHardwareInfo(guid1, guid2, guid3);
                saveGuids(guid1, guid2, guid3, pref);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                saveFallbackGuids(pref, conWrap);
            }
        }
    }

    /**
     * Deletes a folder tree depth first: files are deleted, subfolders recurse, and then the
     * folder itself is deleted. A path that does not exist or is a plain file is left alone.
     * Delete results are not checked.
     */
    public static void deleteRecursively(String path) {
        // java.io.File drops a trailing separator again, so 'a/b' and 'a/b/' name the same folder.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] children = dir.listFiles();

            for (int index = 0; index < children.length; ++index) {
                if (children[index].isFile()) {
                    String childPath = children[index].getAbsolutePath();
                    File child = new File(childPath);
                    if (child.isFile() && child.exists()) {
                        child.delete();
                    }
                } else {
                    deleteRecursively(children[index].getAbsolutePath());
                }
            }
            dir.delete();
        }
    }

    /**
     * Makes sure usbTempDir and its .nomedia marker exist before building a path inside it.
     * usbTempDir must already have been set by initStorageDirs.
     */
    public static String resolveUsbTempFile(String fileName) {
        File dir = new File(usbTempDir);
        ensureNoMediaDir(dir);
        if (TextUtils.isEmpty(""))
            return (new File(dir, fileName)).toString();
        else
            return (new File(dir, androidx.constraintlayout.core.motion.ConcatTwo.concat("_", fileName))).toString();
    }

    /**
     * Fills the static folder paths and creates each folder with a .nomedia marker. The private
     * folders sit under the app's external files folder, and from API 30 appDir moves to the
     * public Downloads folder. Any exception is printed and ends the sequence, so the later fields
     * stay null.
     */
    public static void initStorageDirs(ContextWrapper conWrap) {
        try {
            File dir = conWrap.getExternalFilesDir("GEM Player");
            ensureNoMediaDir(dir);
            DeviceStorage.externalFilesDir = dir.toString();
            int androidIndex;
            if (Build.VERSION.SDK_INT >= 30) {
                File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GEM Player");
                ensureNoMediaDir(downloadDir);
                DeviceStorage.appDir = downloadDir.getPath();
            } else {
                // Example: for '/storage/emulated/0/Android/data/pkg/files/X' the root becomes
                // '/storage/emulated/0'. A path without '/Android/' gives -1, substring then
                // throws, and the catch absorbs it.
                androidIndex = DeviceStorage.externalFilesDir.indexOf("/Android/");
                DeviceStorage.externalRootDir = DeviceStorage.externalFilesDir.substring(0, androidIndex);
                File rootAppDir = new File(DeviceStorage.externalRootDir, "GEM Player/");
                ensureNoMediaDir(rootAppDir);
                DeviceStorage.appDir = rootAppDir.toString();
            }
            dir = new File(DeviceStorage.externalFilesDir, "databases/");
            ensureNoMediaDir(dir);
            DeviceStorage.databasesDir = dir.toString();
            dir = new File(DeviceStorage.externalFilesDir, "temp/");
            ensureNoMediaDir(dir);
            DeviceStorage.tempDir = dir.toString();
            dir = new File(DeviceStorage.externalFilesDir, "usb_temp/");
            ensureNoMediaDir(dir);
            DeviceStorage.usbTempDir = dir.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a regular file into destDir under the same name by renaming it, creating destDir
     * first. It returns false when the source is missing or is a folder, and otherwise returns the
     * result of renameTo, which can be false, for example across file systems.
     */
    public static boolean moveFile(String srcP, String destDir) {
        File srcFile = new File(srcP);
        if (srcFile.exists() && srcFile.isFile()) {
            File destFolder = new File(destDir);
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }
            return srcFile.renameTo(new File(androidx.constraintlayout.core.a_2.d(destDir).append(File.separator)
                    .append(srcFile.getName()).toString()));
        } else {
            return false;
        }
    }

    /**
     * An ANDROID_ID of 16 or more characters is split 8/4/rest; for example, '0123456789abcdef'
     * gives '01234567', '89ab' and 'cdef', so the same device gets the same parts. A failed
     * lookup, an empty value or a shorter ID gives three random UUIDs instead, which differ on
     * every call.
     */
    public static String[] generateGuids(ContextWrapper conWrap) {
        String guid = null;
        try {
            guid = Settings.Secure.getString(conWrap.getContentResolver(), "android_id");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        String guid1;
        String guid2;
        String guid3;
        if (!TextUtils.isEmpty(guid) && guid.length() >= 16) {
            guid1 = guid.substring(0, 8);
            guid2 = guid.substring(8, 12);
            guid3 = guid.substring(12);
        } else {
            guid1 = UUID.randomUUID().toString();
            guid2 = UUID.randomUUID().toString();
            guid3 = UUID.randomUUID().toString();
        }
        return new String[]{guid1, guid2, guid3};
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void saveGuids(String guid1, String guid2, String guid3,
                                 SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("GUID1", guid1);
        editor.putString("GUID2", guid2);
        editor.putString("GUID3", guid3);
        editor.apply();
    }

    /**
     * Values already saved in preferences win, and nothing else runs. Otherwise the GUID folder
     * depends on API level: the external cache folder from 34, the public Documents folder from
     * 30, and below 30 a Documents folder under the storage root cut from externalFilesDir, which
     * must therefore be set. A legacy guid.txt is migrated first, and then the folder's guid.txt
     * is read or created.
     */
    public static void applyHardwareInfo(ContextWrapper conWrapper) {
        if (DeviceStorage.appDir != null) {
            File appFolder = new File(DeviceStorage.appDir);
            ensureNoMediaDir(appFolder);
            DeviceStorage.guidDir = appFolder.toString();
            DeviceStorage.infoDir = appFolder.toString();
        }

        // This is the preferences file that saveGuids later writes to through the prefs passed
        // down.
        SharedPreferences prefs = conWrapper.getSharedPreferences("_hardware", 0);
        String guid1 = prefs.getString("GUID1", "");
        String guid2 = prefs.getString("GUID2", "");
        String guid3 = prefs.getString("GUID3", "");
        boolean useCacheDir = false;
        int usePublicDir = 0;
        String folderName;
        GemRead gemRead;
        // All three values must be non-empty; a partial set counts as none and is replaced.
        if (!TextUtils.isEmpty(guid1) && !TextUtils.isEmpty(guid2) && !TextUtils.isEmpty(guid3)) {
            gemRead = new GemRead();
            gemRead.gemSetHardwareInfo(guid1, guid2, guid3);
        } else {

            File guidFolder;
            if (Build.VERSION.SDK_INT >= 34) {
                // Only this branch leaves usePublicDir at 0, which later routes to
                // saveFallbackGuids instead of a guid.txt.
                useCacheDir = true;
                folderName = "com.quarefen.info";
                guidFolder = new File(conWrapper.getExternalCacheDir(), folderName);
            } else if (Build.VERSION.SDK_INT >= 30) {
                folderName = "com.quarefen.info";
                guidFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), folderName);
                usePublicDir = 1;
            } else {
                int androidIndex = externalFilesDir.indexOf("/Android/");
                guidFolder = new File(externalFilesDir.substring(0, androidIndex) + "/" + Environment.DIRECTORY_DOCUMENTS, "com.quarefen.info");
                usePublicDir = 1;
            }

            ensureNoMediaDir(guidFolder);
            // A guid.txt left in a subfolder of externalFilesDir is migrated, and its content is
            // read before any move or delete.
            File legacyGuidFile = new File(new File(DeviceStorage.externalFilesDir, "com.sample.gem.info"), "guid.txt");
            if (legacyGuidFile.exists()) {
                try {
                    FileInputStream stream = new FileInputStream(legacyGuidFile);
                    int available = stream.available();
                    byte[] buffer = new byte[available];
                    stream.read(buffer);
                    String content;
                    try {
                        content = new String(buffer, 0, available, "UTF-8");
                    } catch (UnsupportedEncodingException unsupported) {
                        content = new String(buffer, 0, available);
                    }
                    stream.close();
                    // Outside the cache-folder case the file keeps the name guid.txt in
                    // guidFolder, so initGuidFile below finds it and reads it. The old folder is
                    // deleted only when the move succeeded.
                    if (!useCacheDir) {
                        String legacyPath = legacyGuidFile.getAbsolutePath();
                        if (moveFile(legacyPath, guidFolder.getAbsolutePath())) {
                            deleteRecursively(legacyGuidFile.getParent());
                        }
                    } else {
                        // From API 34 the legacy values are applied straight from the content read
                        // above, and the method returns without reaching the code below. If any
                        // value is empty, nothing is applied or saved.
                        deleteRecursively(legacyGuidFile.getParent());
                        JSONObject json = new JSONObjectEx(content);
                        String savedGuid1 = json.getString("GUID1");
                        String savedGuid2 = json.getString("GUID2");
                        String savedGuid3 = json.getString("GUID3");
                        if (!TextUtils.isEmpty(savedGuid1) && !TextUtils.isEmpty(savedGuid2) && !TextUtils.isEmpty(savedGuid3)) {
                            GemRead savedRead = new GemRead();
                            savedRead.gemSetHardwareInfo(savedGuid1, savedGuid2, savedGuid3);
                            saveGuids(savedGuid1, savedGuid2, savedGuid3, prefs);
                        }
                        return;
                    }
                } catch (Exception e) {
                    // Any read, parse or move error removes the legacy folder and falls through to
                    // the normal path.
                    e.printStackTrace();
                    deleteRecursively(legacyGuidFile.getParent());
                }
            }

            try {
                File guidFile = new File(guidFolder, "guid.txt");
                // usePublicDir is 0 only from API 34. From API 33 the file is used without a
                // permission check. Below 33, WRITE_EXTERNAL_STORAGE must be granted (0 is
                // PERMISSION_GRANTED); otherwise nothing is saved, and a later call tries again.
                if (usePublicDir == 0) {
                    saveFallbackGuids(prefs, conWrapper);
                } else if (Build.VERSION.SDK_INT >= 33) {
                    initGuidFile(conWrapper, guidFile, prefs);
                } else if (ContextCompat.checkSelfPermission(conWrapper, "android.permission.WRITE_EXTERNAL_STORAGE")
                        == 0) {
                    initGuidFile(conWrapper, guidFile, prefs);
                } else {
                    Log.e("PathUtils", "applyHard: no permission");
                }
            } catch (Exception e) {
                e.printStackTrace();
                saveFallbackGuids(prefs, conWrapper);
            }
        }

    }

    /**
     * Applies and saves new parts from generateGuids without touching any file. With a usable
     * ANDROID_ID they match earlier runs; otherwise they are random.
     */
    public static void saveFallbackGuids(SharedPreferences pref, ContextWrapper conWrap) {
        String[] guidSet = generateGuids(conWrap);
        String guid1 = guidSet[0];
        String guid2 = guidSet[1];
        String guid3 = guidSet[2];
        (new GemRead()).gemSetHardwareInfo(guid1, guid2, guid3);
        saveGuids(guid1, guid2, guid3, pref);
    }
}
