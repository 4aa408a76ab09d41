/*
 * Runs one of two jobs, picked by kind. Kind 0 imports the document the directory browser was
 * opened with. On API 30 and newer, or when a matching local file exists, it opens that target
 * directly. Otherwise it copies the content into a temporary .gem file, posts ReadState progress
 * on EventBus, and then opens the copy. Any other kind caches chapters of a book that have no
 * cached file yet, then refreshes the reading view and the chapter list. Target and payload change
 * type with kind, so the caller must pair them as each branch casts them.
 */
package app.callback;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.sydevo.kernel.KanHelp;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.utils.DirectoryNode;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import app.common.CachePaths;
import app.common.DeviceStorage;
import app.common.ChapterCacheFiles;
import reader.CategoryItem;
import app.model.ReadState;
import app.player.ReaderListUpdater;
import org.greenrobot.eventbus.EventBus;

public final class ImportTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ImportTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        // i holds the last read length in kind 0 and the chapter index in the other branch, so it
        // must start at 0 for that loop.
        int i = 0;
        switch (this.kind) {
            case 0:
                String path = (String) payload;
                LocalDirectoryBrowserActivity activity = (LocalDirectoryBrowserActivity) target;
                String tag = activity.TAG;
                try {
                    // Cleared at the start so that a cancel left over from an earlier import does
                    // not stop this one.
                    activity.copyCancelled = false;
                    Uri uri = activity.getIntent().getData();
                    LogUtil.i(tag, "readUriImp2:" + path + " " + uri);
                    // From API 30 the URI string itself becomes the node path, and no copy or
                    // progress event is made.
                    if (Build.VERSION.SDK_INT >= 30) {
                        DirectoryNode node = new DirectoryNode("");
                        node.mPath = uri.toString();
                        Log.e(tag, "readUriImp2: " + uri + " >>" + node.mPath);
                        node.setType("gem");
                        activity.openSelectFile(node);
                        return;
                    }
                    // Rebuilds a file path from the URI using the first segment of the external
                    // root, e.g. /storage for /storage/emulated/0. If that segment is missing it
                    // is prepended: /emulated/0/a.gem becomes /storage/emulated/0/a.gem. If it is
                    // present, anything before it is dropped: /root/storage/x.gem becomes
                    // /storage/x.gem.
                    String str2 = Uri.decode(uri.getEncodedPath());
                    String str3 = DeviceStorage.externalRootDir;
                    // The external root needs a second slash; without one indexOf returns -1 and
                    // substring throws.
                    String str4 = str3.substring(0, str3.indexOf("/", 1));
                    if (str2.indexOf(str4) < 0) {
                        str2 = str4 + str2;
                    } else {
                        str2 = str2.substring(str2.indexOf(str4));
                    }
                    if (!TextUtils.isEmpty(str2) && new File(str2).exists()) {
                        DirectoryNode node = new DirectoryNode("");
                        node.mPath = str2;
                        node.setType("gem");
                        activity.openSelectFile(node);
                        return;
                    }
                    ContentProviderClient acquireContentProviderClient = null;
                    try {
                        acquireContentProviderClient = activity.getContentResolver().acquireContentProviderClient(uri);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // Without a provider client the import ends with no progress event posted.
                    if (acquireContentProviderClient == null) {
                        return;
                    }
                    long fileSize = 0;
                    try {
                        // A RemoteException leaves fileSize at 0, which starts the counting pass
                        // below. A missing file throws FileNotFoundException to the outer handler.
                        fileSize = acquireContentProviderClient.openFile(uri, "r").getStatSize();
                    } catch (RemoteException e4) {
                        e4.printStackTrace();
                    }
                    DeviceStorage.deleteRecursively(DeviceStorage.usbTempDir);
                    ReadState bufferObj3 = new ReadState(true, 0, 10);
                    // Posts a running state with count 0 and total 10 before any bytes are read.
                    EventBus.getDefault().post(bufferObj3);
                    // Base name between the last "/" and the last ".", e.g. "/a/b/book.gem" gives
                    // "book", and "/a.b/book" gives "book". Without a "/" the name is empty and the
                    // file becomes ".gem".
                    int Loc1 = path.lastIndexOf("/");
                    int Loc2 = path.lastIndexOf(".");
                    if (Loc2 <= Loc1) Loc2 = path.length();
                    String digit1;
                    if (Loc1 >= 0) {
                        digit1 = path.substring(Loc1 + 1, Loc2);
                    } else {
                        digit1 = "";
                    }
                    ContentResolver cr = activity.getContentResolver();
                    InputStream inputStream = cr.openInputStream(uri);
                    if (inputStream == null) {
                        return;
                    }
                    // Resolved inside the USB temp folder, which was cleared just above.
                    String tempFilePath = DeviceStorage.resolveUsbTempFile(digit1 + ".gem");
                    Log.e(tag, "readUriImp2: tempFilePath:" + tempFilePath);
                    File file = new File(tempFilePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    byte[] buffer = new byte[4096];
                    // Without a known size, count the bytes first so progress can be reported
                    if (fileSize == 0) {
                        for (; ; ) {
                            int len = inputStream.read(buffer);
                            // A cancel during counting leaves a partial size, and the copy loop
                            // then stops at its first read on the same flag.
                            if (len == -1 || activity.copyCancelled) {
                                break;
                            }
                            fileSize += len;
                        }
                    }
                    // The counting pass consumed the stream, so it is closed and opened again to
                    // copy from the start.
                    inputStream.close();
                    inputStream = cr.openInputStream(uri);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    double one = 0.0d;
                    double division;
                    int count = 0;
                    while (true) {
                        i = inputStream.read(buffer);
                        if (i == -1) {
                            break;
                        }
                        if (activity.copyCancelled) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, i);
                        count += i;
                        division = ((double) count) / ((double) fileSize);
                        // Posts only after progress grows by more than one point since the last
                        // post. With fileSize 1,000,000 and 4096-byte reads, the first post comes
                        // at 12,288 bytes (0.0123 > 0.01) and the next at 24,576 (0.0246 >
                        // 0.0223).
                        if (division - 0.01d > one) {
                            ReadState bufferObj2 = new ReadState(true, count, fileSize);
                            EventBus.getDefault().post(bufferObj2);
                            one = division;
                        }
                    }
                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();
                    // The stopped state is posted whether the copy finished or was cancelled.
                    ReadState localIntent = new ReadState(false, 0, 0);
                    EventBus.getDefault().post(localIntent);
                    // A cancelled copy leaves its partial file in the temp folder and does not
                    // open it.
                    if (!activity.copyCancelled && !TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists()) {
                        DirectoryNode node = new DirectoryNode("");
                        node.mPath = tempFilePath;
                        node.setType("gem");
                        activity.openSelectFile(node);
                    }
                } catch (FileNotFoundException e5) {
                    // Either I/O failure posts the stopped state and then falls through to the
                    // flag reset.
                    e5.printStackTrace();
                    EventBus.getDefault().post(new ReadState(false, 0, 0));
                } catch (IOException e6) {
                    e6.printStackTrace();
                    EventBus.getDefault().post(new ReadState(false, 0, 0));
                }
                // Reached after a finished copy or a caught I/O failure, but not after the early
                // returns above.
                activity.copyCancelled = false;
                break;
            default:
                // Here target is a ReaderListUpdater and payload is a List of CategoryItem. The
                // book name is read once from the activity's read controller.
                ReaderListUpdater updater = (ReaderListUpdater) target;
                TextActivity activity1 = updater.activity;
                String bookName = activity1.readController.bookName;
                List<CategoryItem> list = (List<CategoryItem>) payload;

                int size = list.size();
                for (; i < size; i++) {
                    CategoryItem item = list.get(i);
                    String name = item.chapterName;
                    // The cache path is bookCacheDir + bookName + separator + chapterName + .wy,
                    // e.g. bookCacheDir + "Book/Ch1.wy". Chapters whose file exists are skipped,
                    // so a rerun fetches only the missing ones.
                    File file = new File(CachePaths.bookCacheDir + bookName + File.separator + name + ".wy");
                    if (!file.exists()) {
                        String url = item.url;
                        //如果是bmp文件, 则同步拉取
                        if (url.endsWith(".bmp")) {
                            KaniRead kaniRead = new KaniRead();
                            // Only a source that reports exactly one chapter is read. Its chapter
                            // 1 is then copied whole into a buffer of its unpacked size.
                            long handle = kaniRead.kaniOpen(url, item.key);
                            int res =  kaniRead.kaniGetTxtTotalChapters(handle);
                            if (res == 1) {
                                int size2 = (int) kaniRead.kaniGetTxtChpaterUnpacketSize(handle, 1);
                                byte[] pack = new byte[size2];
                                kaniRead.kaniReadTxtChpaterBuff(handle, 1, pack, size2);
                                int fileCode = kaniRead.kaniGetTxtFileFormat(handle);
                                String charSet = "utf-8";

                                // Format codes 0 and 3 decode as UTF-8, 1 as GBK and 2 as GB2312;
                                // any other value falls back to GBK.
                                switch (fileCode) {
                                    case 0:
                                        charSet = "utf-8";
                                        break;
                                    case 1:
                                        charSet = "GBK";
                                        break;
                                    case 2:
                                        charSet = "GB2312";
                                        break;
                                    case 3:
                                        charSet = "utf-8";
                                        break;
                                    default:
                                        charSet = "GBK";
                                }

                                try {
                                    String content = new String(pack, charSet);
                                    // Empty text is not written, so the chapter stays uncached and
                                    // is fetched again on the next run.
                                    if (!TextUtils.isEmpty(content)){
                                        ChapterCacheFiles.writeText(bookName, item.chapterName, content);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            try {
                                // A failed fetch is printed and skipped, and the loop goes on to
                                // the next chapter.
                                String content = KanHelp.LoadInternetData(url);
                                if (!TextUtils.isEmpty(content)) {
                                    ChapterCacheFiles.writeText(bookName, item.chapterName, content);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                try {
                    // Short pause before refreshing; an interrupt only ends the pause early.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Object pageLoader = activity1.readController;
                // Page mode 1 also posts an ActivityTask of kind 3 to the page view. The
                // runOnUiThread task and the chapter-list refresh run in every mode.
                if (activity1.readController.pageMode == 1) {
                    activity1.pageView.post(new ActivityTask(pageLoader, 3));
                }
                activity1.runOnUiThread(new androidx.core.widget.a_2(pageLoader, 3));
                // Called directly from run, on whatever thread runs this task.
                activity1.refreshChapterList(activity1.readController.currentCategory);
                break;
        }
    }
}
