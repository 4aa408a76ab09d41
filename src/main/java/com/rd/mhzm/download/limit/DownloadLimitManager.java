/*
 * Downloads a set of files described by a task's JSON manifest, runs at most maxCount transfers at
 * once, and then packs the finished files into one output file. download(DownloadTask) parses the
 * manifest items into FileBlockContainer lists and counts them as the aggregate total.
 * download(List) then queues every file not already in the downloaded folder. downNext feeds
 * queued urls into the RxJava pipeline of download(String), which sizes, names and streams each
 * file on an io thread and then moves it into the downloaded folder. The aggregate task counts
 * finished files as progress and received bytes as download length; several threads update it and
 * the queue lists, mostly through synchronized helpers. When progress reaches the total,
 * checkCompleteOrContinue runs makeKaniFile or makeKanFile according to the manifest type and
 * posts the result on EventBus, while pauseDownload, errPauseDownload and cancelDownload change
 * the status and cancel calls in flight.
 */
package com.rd.mhzm.download.limit;

import android.text.TextUtils;
import android.util.Log;

import com.sydevo.kernel.KanWrite;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.database.DownloadDBHandler;
import com.rd.mhzm.download.DownloadIO;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.FileBlockContainer;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.utils.FileUtils;
import com.rd.mhzm.utils.PathUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds one download set: mDownloadInfo is the aggregate task the user sees, and each parsed file
 * gets its own DownloadTask inside mAllData. A finished set removes itself from DownloadManager's
 * downDownloadLimitManagers map, keyed by the aggregate url.
 */
public class DownloadLimitManager {
    /**
     * mTitle, mType and mKanikey come from the manifest's "title", "type" and "kanikey" fields;
     * the type picks the assembly step, the title names the output, and the key opens the
     * downloaded files.
     */
    private String mTitle;
    private String mType;
    private String mKanikey;
    /**
     * Aggregate task: total holds the file count from getAllSize, progress the number of finished
     * files, and downloadLength the bytes received so far. Its status ("download", "pause",
     * "error", "make" or "over") gates every transfer loop.
     */
    public DownloadTask mDownloadInfo;

    /**
     * The "downloaded" folder under the task's local path; a file counts as finished once it is
     * renamed into here, and download(List) treats any file already present here as done.
     */
    private String mDownlaodOverDir;
    /**
     * Set when assembly starts, so checkCompleteOrContinue, which can be reached from several
     * transfer threads, starts makeKaniFile or makeKanFile only once; a resume through
     * download(DownloadTask) clears it.
     */
    private boolean mDownloadOver;

    /**
     * Upper bound on the size of mDownloadingList, that is, on transfers running at once.
     */
    private int maxCount = 2;
    /**
     * One FileBlockContainer per manifest item, where a range item expands to many DownloadTasks.
     * The list is kept after a pause so that a resume skips parsing.
     */
    private List<FileBlockContainer> mAllData = new ArrayList<>();
    // 用于保存下载的任务
    private HashMap<String, Call> downCalls = new HashMap<>();

    // 创建okHttpClient对象
    private OkHttpClient mClient = new OkHttpClient.Builder().build();

    /**
     * FIFO of urls still to fetch; downNext takes from the front, and addDownWait appends a failed
     * url again.
     */
    private List<String> downWait = new ArrayList<>();
    /**
     * Urls handed to download(String) that have not yet finished or failed; removeDownCall takes
     * them out, which frees a slot for downNext.
     */
    private List<String> mDownloadingList = new ArrayList<>();
    private List<String> downError = new ArrayList<>();

    /**
     * Starts or resumes the set. With containers already parsed, it reuses them and the current
     * mDownloadInfo and ignores Info. Otherwise it parses Info's JSON, counts the files on an io
     * thread and calls download(List) on the main thread.
     */
    public void download(DownloadTask Info) {
        if(mAllData.size() > 0) {
            mDownloadOver = false;
            mDownloadInfo.setStatus("download");
            // Resume path: the total counted on the first start is kept, and download(List)
            // rebuilds the queue from what is already in the downloaded folder.
            download(mAllData);
        } else {
            mAllData.clear();
            mDownloadInfo = Info;
            mDownloadInfo.setStatus("download");
            // Both folders exist before any item is parsed; files in progress live in the task
            // folder and finished ones in the downloaded subfolder.
            PathUtils.checkPath(new File(mDownloadInfo.getLocalPath()));
            File path = new File(mDownloadInfo.getLocalPath(), "downloaded");
            PathUtils.checkPath(path);
            mDownlaodOverDir = path.getPath();

            // The manifest supplies "type", "title", "baseurl", "kanikey" and an "item" array
            // whose objects each carry a "url".
            String strJson = mDownloadInfo.getJson();
            try {
                JSONObjectEx jsonex = new JSONObjectEx(strJson);
                mType = jsonex.getString("type");
                mTitle = jsonex.getString("title");
                String strBaseUrl = jsonex.getString("baseurl");
                mKanikey = jsonex.getString("kanikey");

                JSONArray jsonArray = jsonex.getJSONArray("item");
                int num=0  ;
                for(int i = 0; i < jsonArray.length(); i ++) {
                    FileBlockContainer fileBlockContainer = new FileBlockContainer();
                    List<DownloadTask> DownloadInfos = new ArrayList<>();

                    // Each item url is relative to baseurl. A url containing "..." is a numbered
                    // range; any other url is a single file named after its last path segment.
                    String strUrl = jsonArray.getJSONObject(i).getString("url");
                    if(strUrl.contains("...")) {
                        String subDir = "";
                        // Worked example for url "img/...012.jpg": subDir is "img", strRight
                        // "012.jpg", strExname ".jpg" and strNum "012", which gives files 001 to
                        // 012 fetched from baseurl + "img/001.jpg" and so on, stored as
                        // "img--kb-dir--001.jpg" and so on.
                        int last = strUrl.lastIndexOf("/");
                        if(last >= 0) {
                            subDir = strUrl.substring(0, last);
                        }
                        String strRight = strUrl.substring(strUrl.indexOf("...") + 3);
                        String strExname = strRight.substring(strRight.lastIndexOf("."));
                        String strNum = strRight.substring(0, strRight.lastIndexOf("."));
                        String strItem = "";
                        // A prefix before the number is split off at the last dot: strRight
                        // "p.03.png" gives strItem "p." and strNum "03", so the files are
                        // "p.01.png" to "p.03.png".
                        if(strNum.contains(".")) {
                            strItem = strNum.substring(0, strNum.lastIndexOf(".") + 1);
                            strNum = strNum.substring(strNum.lastIndexOf(".") + 1);
                        }
                        // nLength keeps the manifest's digit width as zero padding: with "012",
                        // the format "%03d" turns 7 into "007".
                        int nLength = strNum.length();
                        // A count of 0 leaves this container empty. A non-numeric count throws
                        // NumberFormatException, which the JSONException handler below does not
                        // catch.
                        int nNum = Integer.parseInt(strNum);
                        for(int j = 1; j <= nNum; j ++) {
                            DownloadTask downloadInfo = new DownloadTask();
                            if(!TextUtils.isEmpty(subDir)) {
                                // the sub directory is kept in the file name, separated by a marker
                                downloadInfo.setFileName(subDir + "--kb-dir--" + strItem + "" + String.format("%0" + nLength + "d", j) + strExname);
                                // The download url keeps the real "/" between subDir and the name;
                                // only the local file name uses the marker.
                                downloadInfo.setUrl(strBaseUrl + subDir + "/" + strItem + "" + String.format("%0" + nLength + "d", j) + strExname);
                            } else {
                                downloadInfo.setFileName(strItem + "" + String.format("%0" + nLength + "d", j) + strExname);
                                downloadInfo.setUrl(strBaseUrl + strItem + "" + String.format("%0" + nLength + "d", j) + strExname);
                            }
                            DownloadInfos.add(downloadInfo);
                            num ++;
                        }
                    } else {
                        String url = strBaseUrl + strUrl;
                        // If the joined url has no "/", lastIndexOf gives -1 and the whole url
                        // becomes the file name.
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        DownloadTask downloadInfo = new DownloadTask();
                        downloadInfo.setUrl(url);
                        downloadInfo.setFileName(fileName);
                        DownloadInfos.add(downloadInfo);
                        num ++;
                    }
                    // Each resulting name must resolve inside both the downloaded folder and the
                    // task folder, because files are written in one and renamed into the other. A
                    // name such as "../x" fails this check and aborts the whole parse as a
                    // JSONException.
                    for (DownloadTask item : DownloadInfos) {
                        String itemName = item.getFileName();
                        if (!isInsideDir(mDownlaodOverDir, new File(mDownlaodOverDir, itemName))
                                || !isInsideDir(mDownloadInfo.getLocalPath(), new File(mDownloadInfo.getLocalPath(), itemName))) {
                            throw new JSONException("invalid item url: " + strUrl);
                        }
                    }
                    fileBlockContainer.setDownloadInfoList(DownloadInfos);
                    mAllData.add(fileBlockContainer);
                }

                // The total is a file count, not a byte count. getAllSize runs on an io thread,
                // and its result is applied on the main thread, where download(List) starts the
                // queue.
                Observable.just(mAllData)
                        .map(new Function<List<FileBlockContainer>, String>() {
                            @Override
                            public String apply(List<FileBlockContainer> fileBlockContainers) throws Exception {
                                long nSize = getAllSize(fileBlockContainers);
                                return Long.toString(nSize);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<String>() {
                            private Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(String value) {
                                // A manifest with no items gives a total of 0, so download(List)
                                // finds progress 0 equal to the total and goes straight to
                                // assembly.
                                mDownloadInfo.setTotal(Long.parseLong(value));
                                download(mAllData);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (JSONException e) {
                // A malformed manifest or an escaping name ends here: the downloaded folder is
                // removed, the status becomes "error" and the task is posted on EventBus.
                e.printStackTrace();
                PathUtils.deleteDirectory(path.getPath());
                mDownloadInfo.setStatus("error");
                EventBus.getDefault().post(mDownloadInfo);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The separator
     * suffix stops a sibling such as "/data/downloaded2" from matching the base
     * "/data/downloaded". The base itself does not count as inside, so an empty name gives false.
     * An IOException while resolving also counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Counts DownloadTasks across all containers. For example, two items, a range of 12 and a
     * single file, give 13. The result becomes mDownloadInfo's total and is compared with the
     * count of finished files.
     */
    private long getAllSize(List<FileBlockContainer> data) {
        int nFileCount = 0;
        for (int i = 0; i < data.size(); i ++) {
            FileBlockContainer fileBlockContainer = data.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for(int j = 0; j < DownloadInfoList.size(); j ++) {
                nFileCount ++;
            }
        }
        return nFileCount;
    }

    /**
     * Rebuilds the queue from disk. Every file already in the downloaded folder is marked "over"
     * and its size is added to downloadLength; every other url goes to downWait. Progress is the
     * total minus the queue size: a total of 13 with 5 files present queues 8 and sets progress to
     * 5.
     */
    public void download(List<FileBlockContainer> data) {
        // Both lists are emptied first because after a pause mDownloadingList may still hold urls
        // whose transfers were cancelled.
        mDownloadingList.clear();
        mDownloadInfo.setDownloadLength(0);
        mDownloadInfo.setProgress(0);
        downWait.clear();
        for (int i = 0; i < data.size(); i ++) {
            FileBlockContainer fileBlockContainer = data.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for(int j = 0; j < DownloadInfoList.size(); j ++) {
                DownloadTask downloadInfo = DownloadInfoList.get(j);
                String fileName = downloadInfo.getFileName();
                File file = new File(mDownlaodOverDir, fileName);
                if(file.exists()) {
                    downloadInfo.setFileName(fileName);
                    downloadInfo.setLocalPath(file.getPath());
                    downloadInfo.setTotal(file.length());
                    downloadInfo.setStatus("over");
                    mDownloadInfo.setDownloadLength(mDownloadInfo.getDownloadLength() + file.length());
                } else {
                    downWait.add(downloadInfo.getUrl());
                }
            }
        }
        mDownloadInfo.setProgress(mDownloadInfo.getTotal() - downWait.size());
        // With nothing queued this assembles at once; otherwise it calls downNext, which starts
        // the first url.
        checkCompleteOrContinue();
    }

    /**
     * Runs one file through an io-thread pipeline. The filter calls downNext so another queued url
     * can start, createDownInfo fetches the size, getRealFileName picks the name and resume
     * offset, and DownloadSubscribe streams the body. Each call gets its own
     * DownloadLimitObserver.
     */
    public void download(String url) {
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) {
                        downNext();
                        return true;
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String s) {
                        // createDownInfo blocks on a network request; subscribeOn keeps that work
                        // on the io scheduler.
                        return Observable.just(createDownInfo(s));
                    }
                })
                .map(new Function<Object, DownloadTask>() {
                    @Override
                    public DownloadTask apply(Object o) {
                        return getRealFileName((DownloadTask)o);
                    }
                })
                .flatMap(new Function<DownloadTask, ObservableSource<DownloadTask>>() {
                    @Override
                    public ObservableSource<DownloadTask> apply(DownloadTask downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                // Errors wait behind the item emitted first, so onError knows which url to requeue.
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadLimitManager.DownloadLimitObserver(mDownloadInfo));
    }

    /**
     * Starts at most one queued url, and only while fewer than maxCount are in flight. It is
     * synchronized so that the head of the queue is recorded and removed before another thread's
     * call reads the queue.
     */
    public synchronized void downNext() {
        if(downWait.size() > 0 && mDownloadingList.size() < maxCount) {
            Log.e("DownloadTrace", "downNext: " + downWait.get(0));
            // The url enters mDownloadingList before its pipeline exists, so the count seen by the
            // next downNext already includes it.
            addDownloadingList(downWait.get(0));
            download(downWait.get(0));
            // The head is removed after download(String) has subscribed; the filter's downNext
            // call on the io thread waits on this method's lock until the removal is done.
            removeDownWait(0);
        }
    }

    /**
     * Setting the status first makes running transfers stop at their next buffer. The parsed
     * containers stay so download(DownloadTask) resumes them, and the queue and in-flight list are
     * rebuilt then.
     */
    public void pauseDownload() {
        if(mDownloadInfo != null) {
            mDownloadInfo.setStatus("pause");
            // The read flag is reloaded from the database before the record is written, so the
            // pause keeps the stored value.
            mDownloadInfo.setAlreadyRead(DownloadDBHandler.getInstance().isAlreadyRead(mDownloadInfo.getUrl()));
            DownloadDBHandler.getInstance().updateInfo(mDownloadInfo);
        }
        // Only calls for urls of parsed tasks are cancelled here, and the map is then cleared in
        // full. downWait and mDownloadingList are left alone; download(List) rebuilds them on
        // resume.
        for (int i = 0; i < mAllData.size(); i ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for (int j = 0; j < DownloadInfoList.size(); j++) {
                DownloadTask downloadInfo = DownloadInfoList.get(j);
                Call call = downCalls.get(downloadInfo.getUrl());
                if (call != null) {
                    call.cancel();
                    downCalls.remove(downloadInfo.getUrl());
                }
            }
        }
        downCalls.clear();
    }

    /**
     * Works like pauseDownload but stores the status "error" and writes the record without
     * reloading the read flag. The status change stops the read loops and any DownloadSubscribe
     * that starts later.
     */
    public void errPauseDownload() {
        if(mDownloadInfo != null) {
            mDownloadInfo.setStatus("error");
            DownloadDBHandler.getInstance().updateInfo(mDownloadInfo);
        }
        for (int i = 0; i < mAllData.size(); i ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for (int j = 0; j < DownloadInfoList.size(); j++) {
                DownloadTask downloadInfo = DownloadInfoList.get(j);
                Call call = downCalls.get(downloadInfo.getUrl());
                if (call != null) {
                    call.cancel();
                    downCalls.remove(downloadInfo.getUrl());
                }
            }
        }
        downCalls.clear();
    }

    /**
     * Drops all state, including the parsed containers, so the next download(DownloadTask) parses
     * the json again. The status and files on disk are not changed.
     */
    public void cancelDownload() {
        // Calls are only cancelled inside the loop; the clears that follow empty the map and both
        // url lists.
        for (int i = 0; i < mAllData.size(); i ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for (int j = 0; j < DownloadInfoList.size(); j++) {
                DownloadTask downloadInfo = DownloadInfoList.get(j);
                Call call = downCalls.get(downloadInfo.getUrl());
                if (call != null) {
                    call.cancel();
                }
            }
        }
        downCalls.clear();
        downWait.clear();
        mDownloadingList.clear();
        mAllData.clear();
    }

    /**
     * Reuses the parsed DownloadTask with this url, or a blank one if none matches. Setting i to
     * the size also ends the outer loop. A failed size lookup stores 0, meaning unknown.
     */
    private DownloadTask createDownInfo(String url) {
        DownloadTask downloadInfo = new DownloadTask();
        for (int i = 0; i < mAllData.size(); i ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for (int j = 0; j < DownloadInfoList.size(); j++) {
                DownloadTask Info = DownloadInfoList.get(j);
                String infoUrl = Info.getUrl();
                // Urls are compared with equals, and the first matching task is reused. Its
                // fields, set here and later, are what download(List) and the assembly methods
                // read.
                if(infoUrl.equals(url)) {
                    downloadInfo = Info;
                    i = mAllData.size();
                    break;
                }
            }
        }
        // This is a request per file, separate from the transfer. A total of 0 makes
        // getRealFileName keep the name, and it makes DownloadSubscribe delete any partial file
        // and fetch the whole body.
        long contentLength = getContentLength(url);
        if(contentLength < 0) {
            contentLength = 0;
        }
        downloadInfo.setTotal(contentLength);
        return downloadInfo;
    }

    /**
     * Decides where a file of known size resumes: the bytes of a partial file in the task folder
     * become the offset for the Range header. A file of unknown size (total 0) is returned
     * unchanged.
     */
    private DownloadTask getRealFileName(DownloadTask downloadInfo) {
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0, contentLength = downloadInfo.getTotal();
        if(contentLength > 0) {
            File file = new File(mDownloadInfo.getLocalPath(), fileName);
            if(file.exists()) {
                downloadLength = file.length();
            }
            int i = 1;
            // the existing file is already complete, try a numbered name instead
            while(downloadLength >= contentLength) {
                // Example with a total of 5000: an existing "001.jpg" of 5000 bytes leads to
                // "001(1).jpg". If that file does not exist, File.length() gives 0, the loop ends
                // and the transfer starts at offset 0 under the new name.
                int dotIndex = fileName.lastIndexOf(".");
                String fileNameOther;
                if (dotIndex == -1) {
                    fileNameOther = fileName + "(" + i + ")";
                } else {
                    fileNameOther = fileName.substring(0, dotIndex)
                            + "(" + i + ")" + fileName.substring(dotIndex);
                }
                File newFile = new File(mDownloadInfo.getLocalPath(), fileNameOther);
                file = newFile;
                downloadLength = newFile.length();
                i++;
            }
            // Progress carries the resume offset into DownloadSubscribe. The possibly changed name
            // is also the one later renamed into the downloaded folder.
            downloadInfo.setProgress(downloadLength);
            downloadInfo.setFileName(file.getName());
        }
        return downloadInfo;
    }

    /**
     * Performs one file transfer inside Observable.create. It emits the task before any network
     * work, so DownloadLimitObserver knows the url if the transfer fails afterwards; it never
     * calls onComplete.
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadTask> {
        private DownloadTask downloadInfo;

        public DownloadSubscribe(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadTask> e) throws Exception {
            // The aggregate status is checked at entry, before the request and on every buffer, so
            // a pause or error stops the work at each of these stages.
            if(mDownloadInfo.getStatus().equals("download")) {
                e.onNext(downloadInfo);
                String url = downloadInfo.getUrl();
                long downloadLength = downloadInfo.getProgress();    //已经下载好的长度
                long contentLength = downloadInfo.getTotal();//文件的总长度
                //初始进度信息
                downloadInfo.setStatus("download");
                // The file is written in the task folder and moved to the downloaded folder only
                // when it is complete.
                File file = new File(mDownloadInfo.getLocalPath(), downloadInfo.getFileName());
                Request request;
                // Unknown size: any partial file is deleted and the whole body is requested. Known
                // size: the Range header asks for bytes from the resume offset, so an offset of
                // 2000 out of 5000 gives "bytes=2000-5000".
                if(contentLength <= 0) {
                    if(file.exists()) {
                        file.delete();
                    }
                    request = new Request.Builder().url(url).build();
                } else {
                    request = new Request.Builder()
                            .addHeader("RANGE", "bytes=" + downloadLength + "-" + contentLength)
                            .url(url)
                            .build();
                }
                if(mDownloadInfo.getStatus().equals("download")) {
                    Call call = mClient.newCall(request);
                    // Registered by url so that pauseDownload, errPauseDownload and cancelDownload
                    // can cancel the call.
                    addDownCall(url, call);
                    Response response;
                    // An IOException here reaches the observer's onError, which requeues the url. An
                    // error status fails the same way.
                    response = call.execute();
                    // The response is closed before throwing so that its connection is released.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    InputStream is = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        is = response.body().byteStream();
                        // Append mode when the server honours the Range header (206), so the file
                        // grows from the resume offset; a whole body (200) starts the file over.
                        boolean partial = response.code() == 206;
                        if (!partial) {
                            downloadLength = 0;
                        }
                        // Example: with an offset of 2000 and a 206 reply, writing continues after
                        // the existing 2000 bytes; a 200 reply resets the count to 0 and truncates
                        // the file.
                        fileOutputStream = new FileOutputStream(file, partial);
                        byte[] buffer = new byte[2048];//缓冲数组2kB
                        int len;
                        // The loop ends at end of stream or when the aggregate status leaves
                        // "download". Each chunk updates this file's progress and, under a lock,
                        // the aggregate byte count.
                        while ((len = is.read(buffer)) != -1&&
                                mDownloadInfo.getStatus().equals("download")) {
                            fileOutputStream.write(buffer, 0, len);
                            downloadLength += len;
                            //下载指定长度的字节流
                            downloadInfo.setProgress(downloadLength);
                            setUIDownloadInfoLength(len);
                        }
                        fileOutputStream.flush();
                        // After the loop, the file's progress is set to its total when the total
                        // is known, even if the loop stopped early; the status check below decides
                        // whether the file counts as done.
                        if(contentLength <= 0) {
                            downloadInfo.setProgress(downloadLength);
                        } else {
                            downloadInfo.setProgress(contentLength);
                        }
                    } finally {
                        DownloadIO.closeAll(is, fileOutputStream);
                    }
                    // When a pause or error stopped the loop, the partial file stays in the task
                    // folder, where getRealFileName later finds it and uses its length as the
                    // resume offset.
                    if(!mDownloadInfo.getStatus().equals("download")) {
                        removeDownCall(url);
                        return;
                    }
                    // Only a successful rename into the downloaded folder marks the file "over"
                    // and adds one to the aggregate progress.
                    if(file.renameTo(new File(mDownlaodOverDir + File.separator + file.getName()))) {
                        downloadInfo.setLocalPath(mDownlaodOverDir + File.separator + file.getName());
                        downloadInfo.setStatus("over");
                        addUIDownloadInfoProgress();
                    }
                    removeDownCall(url);
                    // The slot is freed first, so checkCompleteOrContinue can start the next url
                    // through downNext, or assemble when progress equals the total.
                    checkCompleteOrContinue();
                }
            }
        }
    }

    /**
     * Called for each chunk from several transfer threads, so the read-add-write on the aggregate
     * task is synchronized.
     */
    private synchronized void  setUIDownloadInfoLength(int nLength) {
        mDownloadInfo.setDownloadLength(mDownloadInfo.getDownloadLength() + nLength);
    }

    /**
     * Counts one finished file; synchronized because transfers finish on different threads.
     */
    private synchronized void  addUIDownloadInfoProgress() {
        mDownloadInfo.setProgress(mDownloadInfo.getProgress() + 1);
    }

    /**
     * Keeps each url in the queue at most once; used when a failed url is requeued.
     */
    private synchronized void  addDownWait(String url) {
        if(!downWait.contains(url)) {
            downWait.add(url);
        }
    }

    private synchronized void  removeDownWait(int num) {
        downWait.remove(num);
    }

    private synchronized void addDownCall(String url, Call call) {
        downCalls.put(url, call);
    }

    private synchronized void addDownloadingList(String url) {
        mDownloadingList.add(url);
    }

    /**
     * Cancels and forgets the call for this url and frees its slot in mDownloadingList. It is used
     * both after a transfer ends and after an error.
     */
    private synchronized void removeDownCall(String url) {
        Call call = downCalls.get(url);
        if (call != null) {
            call.cancel();
        }
        downCalls.remove(url);
        mDownloadingList.remove(url);
    }

    /**
     * Chooses between finishing and continuing. When progress equals the total, assembly starts on
     * an io thread, only once per run because of mDownloadOver. Otherwise, while the status is
     * "download", one more url is started. It runs on the main thread or on transfer threads.
     */
    private void checkCompleteOrContinue() {
        Log.e("DownloadTrace", "checkCompleteOrContinue: " + mDownloadInfo.getTotal() + "  " + mDownloadInfo.getProgress() + "  " + downWait.size());
        if (mDownloadInfo.getProgress() == mDownloadInfo.getTotal()) {
            Log.e("DownloadTrace", "isAllComplete");
            if(mDownloadOver == false) {
                mDownloadOver = true;
                Observable.just(mAllData)
                        .map(new Function<List<FileBlockContainer>, String>() {
                            @Override
                            public String apply(List<FileBlockContainer> fileBlockContainers) throws Exception {
                                // The status "make" is visible while assembling and also stops any
                                // transfer loop that is still reading. A type other than
                                // "download" or "downtokan" skips assembly and goes straight to
                                // "over".
                                mDownloadInfo.setStatus("make");
                                if (mType.equals("download")) {
                                    makeKaniFile();
                                } else if (mType.equals("downtokan")) {
                                    makeKanFile();
                                }
                                return "";
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<String>() {
                            private Disposable disposable;

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(String value) {
                                Log.e("DownloadTrace", "onComplete");
                                // On the main thread the record is marked unread and "over", and
                                // the set leaves DownloadManager's map. A KanBaseInfo describing
                                // the result and the task itself are posted on EventBus. By now
                                // localPath names the assembled file wherever the assembly step
                                // replaced it.
                                mDownloadInfo.setAlreadyRead(false);
                                mDownloadInfo.setStatus("over");
                                DownloadDBHandler.getInstance().updateInfo(mDownloadInfo);
                                DownloadManager.getInstance().downDownloadLimitManagers.remove(mDownloadInfo.getUrl());
                                KanBaseInfo info = new KanBaseInfo();
                                info.setLocalPath(mDownloadInfo.getLocalPath());
                                info.setCloudPath(mDownloadInfo.getUrl());
                                info.setTitle(mDownloadInfo.getFileName());
                                EventBus.getDefault().post(info);
                                EventBus.getDefault().post(mDownloadInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Assembly failed: the set is stored and announced as an error
                                // instead of over; a resume assembles it again.
                                mDownloadInfo.setStatus("error");
                                DownloadDBHandler.getInstance().updateInfo(mDownloadInfo);
                                EventBus.getDefault().post(mDownloadInfo);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // A paused or failed set stops here, and its queue waits for a resume.
            if(mDownloadInfo.getStatus().equals("download")) {
                downNext();
            }
        }
    }

    /**
     * Returns true only when every parsed task is "over"; an empty mAllData also gives true.
     */
    private boolean isAllComplete() {
        for(int i = 0; i < mAllData.size(); i ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(i);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for (int j = 0; j < DownloadInfoList.size(); j++) {
                DownloadTask downloadInfo = DownloadInfoList.get(j);
                if (!downloadInfo.getStatus().equals("over")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Decrypts the first downloaded file with the kani reader, saves it in the download folder
     * under the manifest title, and then removes the task folder. With no items, mAllData.get(0)
     * throws, and the exception reaches the assembly's onError.
     */
    private void makeKaniFile() throws Exception {
        DownloadTask firstDownloadInfo = mAllData.get(0).getDownloadInfoList().get(0);
        String strKey = mKanikey, filePath = firstDownloadInfo.getLocalPath();

        KaniRead mKaniRead = new KaniRead();
        // Up to three opens are tried: the manifest key, then the task's common key or an empty
        // key, then an empty key. A handle of 0 means the open failed; if all three fail, nothing
        // is written and the task folder stays.
        long mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
        if (mKaniReadHand == 0) {
            if(!TextUtils.isEmpty(mDownloadInfo.getCommonkaniKey())) {
                strKey = mDownloadInfo.getCommonkaniKey();
            } else {
                strKey = "";
            }
            mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
            if (mKaniReadHand == 0) {
                strKey = "";
                mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
            }
        }

        if (mKaniReadHand != 0) {
            try {
                int fileType = mKaniRead.kaniGetFileType(mKaniReadHand);
                // The suffix comes from the reader's file type and replaces the title's extension:
                // titles "Book.pdf" and "Book" both give "Book." followed by that suffix.
                String suffix = FileUtils.getFileSuffix(fileType);

                String strTitle;
                int ntIndex = mTitle.lastIndexOf(".");
                if (ntIndex == -1) {
                    strTitle = mTitle + "." + suffix;
                } else {
                    strTitle = mTitle.substring(0, ntIndex) + "." + suffix;
                }
                String fileNameOther;
                File fileSave = new File(PathUtils.getDownloadDir(), strTitle);
                int i = 1;
                // A taken name gets a counter before the dot: "Book.x" leads to "Book(1).x", then
                // "Book(2).x", and so on.
                while (fileSave.exists()) {
                    int dotIndex = strTitle.lastIndexOf(".");
                    if (dotIndex == -1) {
                        fileNameOther = strTitle + "(" + i + ")";
                    } else {
                        fileNameOther = strTitle.substring(0, dotIndex)
                                + "(" + i + ")" + strTitle.substring(dotIndex);
                    }
                    File newFile = new File(PathUtils.getDownloadDir(), fileNameOther);
                    fileSave = newFile;
                    i++;
                }
                // A title that leads outside the download directory throws here. The catch below
                // closes the handle and passes it on.
                if (!isInsideDir(String.valueOf(PathUtils.getDownloadDir()), fileSave)) {
                    throw new IOException("invalid title: " + mTitle);
                }
                Log.e("DownloadTrace", "makeKaniFile(): " + fileSave.getPath());
                FileOutputStream saveStream = new FileOutputStream(fileSave);

                // Sizes are handled as int. With a block size, the data is read in blocks: a
                // fileSize of 10 with a blocksize of 4 reads 4, 4, then 2 and stops on the short
                // block, while a fileSize of 8 reads 4, 4 and stops on a zero remainder.
                int fileSize = (int) mKaniRead.kaniGetFileSize(mKaniReadHand);
                int blocksize = mKaniRead.kaniGetFileEncryptBlockSize(mKaniReadHand);

                if (blocksize > 0 ) {
                    int readedSize = 0;
                    byte[] fileBuff = new byte[blocksize];
                    while (true) {
                        int readingSize = blocksize;
                        if (fileSize - readedSize < blocksize) {
                            readingSize = fileSize - readedSize;
                        }
                        if (readingSize > 0) {
                            long readSize = mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, readingSize);
                            saveStream.write(fileBuff, 0, readingSize);
                            if (readingSize < blocksize) {
                                break;
                            } else {
                                readedSize += readingSize;
                            }
                        } else {
                            break;
                        }
                    }
                }else {
                    // Without a block size, the whole file is read into one buffer of fileSize
                    // bytes.
                    byte[] fileBuff = new byte[fileSize];
                    mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, fileSize);
                    saveStream.write(fileBuff, 0, fileSize);
                }
                saveStream.close();
                // The task folder, including the downloaded subfolder, is removed only after the
                // output is written; localPath then names the saved file.
                PathUtils.deleteDirectory(mDownloadInfo.getLocalPath());
                mDownloadInfo.setLocalPath(fileSave.getPath());
            } catch (Exception e) {
                // The failure goes on to the assembly's onError, which marks the set an error.
                mKaniRead.kaniCloseReadObject(mKaniReadHand);
                throw e;
            }
            // The handle is closed on the success path here, and in the catch before the exception
            // is passed on.
            mKaniRead.kaniCloseReadObject(mKaniReadHand);
        }
    }

    /**
     * Builds a kan package from the downloaded files. A first pass decrypts files into the task
     * folder and records each output path in the task's json field. A second pass adds those
     * outputs to a KanWrite object, with one directory per range subfolder, and builds
     * "<title>.kan" beside the task folder.
     */
    private void makeKanFile() throws Exception {
        KaniRead mKaniRead = new KaniRead();
        // strKey carries over between files, so once a fallback key opens one file, the next file
        // is tried with that key first.
        String strKey = mKanikey;
        for(int n = 0; n < mAllData.size(); n ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(n);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for(int i = 0; i < DownloadInfoList.size(); i ++) {
                DownloadTask info = DownloadInfoList.get(i);
                String strFileName = info.getFileName();
                // Range files that have a subfolder carry the "--kb-dir--" marker, and each of
                // them is decrypted on its own.
                if(strFileName.contains("--kb-dir--")) {
                    String filePath = info.getLocalPath();
                    long mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                    if (mKaniReadHand == 0) {
                        if(!TextUtils.isEmpty(mDownloadInfo.getCommonkaniKey())) {
                            strKey = mDownloadInfo.getCommonkaniKey();
                        } else {
                            strKey = "";
                        }
                        mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                        if (mKaniReadHand == 0) {
                            strKey = "";
                            mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                        }
                    }
                    if (mKaniReadHand != 0) {
                        try {
                            int fileType = mKaniRead.kaniGetFileType(mKaniReadHand);
                            String suffix = FileUtils.getFileSuffix(fileType);
                            String strTitle;
                            strTitle = info.getFileName();
                            // The extension after the last dot is replaced by the reader's suffix:
                            // "img--kb-dir--001.jpg" becomes "img--kb-dir--001." followed by the
                            // suffix, written in the task folder next to the downloaded subfolder.
                            strTitle = strTitle.substring(0, strTitle.lastIndexOf(".") + 1) + suffix;
                            File fileSave = new File(mDownloadInfo.getLocalPath(), strTitle);
                            if (!isInsideDir(mDownloadInfo.getLocalPath(), fileSave)) {
                                throw new IOException("invalid file name: " + strTitle);
                            }
                            // An output left over from an earlier attempt is deleted first, so a
                            // rerun after an error writes it again.
                            if (fileSave.exists()) {
                                PathUtils.deleteFile(fileSave.getPath());
                            }
                            Log.e("DownloadTrace", "makeKanFile()  " + fileSave.getPath());
                            FileOutputStream saveStream = new FileOutputStream(fileSave);
                            int fileSize = (int) mKaniRead.kaniGetFileSize(mKaniReadHand);
                            int blocksize = mKaniRead.kaniGetFileEncryptBlockSize(mKaniReadHand);
                            if (blocksize > 0) {
                                int readedSize = 0;
                                byte[] fileBuff = new byte[blocksize];
                                while (true) {
                                    int readingSize = blocksize;
                                    if (fileSize - readedSize < blocksize) {
                                        readingSize = fileSize - readedSize;
                                    }
                                    if (readingSize > 0) {
                                        long readSize = mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, readingSize);
                                        saveStream.write(fileBuff, 0, readingSize);
                                        if (readingSize < blocksize) {
                                            break;
                                        } else {
                                            readedSize += readingSize;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            } else {
                                byte[] fileBuff = new byte[fileSize];
                                mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, fileSize);
                                saveStream.write(fileBuff, 0, fileSize);
                            }
                            saveStream.close();
                            info.setJson(fileSave.getPath());
                        } catch (Exception e) {
                            mKaniRead.kaniCloseReadObject(mKaniReadHand);
                            throw e;
                        }
                        mKaniRead.kaniCloseReadObject(mKaniReadHand);
                    }
                } else {
                    // Without the marker, only the first task of a container is decrypted, and the
                    // others reuse its output path. A single-file item has just that one task.
                    if(i != 0) {
                        info.setJson(DownloadInfoList.get(0).getJson());
                    } else {
                        String filePath = info.getLocalPath();
                        long mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                        if (mKaniReadHand == 0) {
                            if(!TextUtils.isEmpty(mDownloadInfo.getCommonkaniKey())) {
                                strKey = mDownloadInfo.getCommonkaniKey();
                            } else {
                                strKey = "";
                            }
                            mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                            if (mKaniReadHand == 0) {
                                strKey = "";
                                mKaniReadHand = mKaniRead.kaniOpen(filePath, strKey);
                            }
                        }
                        if (mKaniReadHand != 0) {
                            try {
                                int fileType = mKaniRead.kaniGetFileType(mKaniReadHand);
                                String suffix = FileUtils.getFileSuffix(fileType);

                                String strTitle = info.getFileName();
                                // Here the name is cut at the first dot, not the last: "p.01.png"
                                // becomes "p." followed by the suffix.
                                strTitle = strTitle.substring(0, strTitle.indexOf(".") + 1) + suffix;
                                File fileSave = new File(mDownloadInfo.getLocalPath(), strTitle);
                                if (!isInsideDir(mDownloadInfo.getLocalPath(), fileSave)) {
                                    throw new IOException("invalid file name: " + strTitle);
                                }
                                if (fileSave.exists()) {
                                    PathUtils.deleteFile(fileSave.getPath());
                                }
                                Log.e("DownloadTrace", "makeKanFile()  " + fileSave.getPath());
                                FileOutputStream saveStream = new FileOutputStream(fileSave);
                                int fileSize = (int) mKaniRead.kaniGetFileSize(mKaniReadHand);
                                int blocksize = mKaniRead.kaniGetFileEncryptBlockSize(mKaniReadHand);
                                if (blocksize > 0) {
                                    int readedSize = 0;
                                    byte[] fileBuff = new byte[blocksize];
                                    while (true) {
                                        int readingSize = blocksize;
                                        if (fileSize - readedSize < blocksize) {
                                            readingSize = fileSize - readedSize;
                                        }
                                        if (readingSize > 0) {
                                            long readSize = mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, readingSize);
                                            saveStream.write(fileBuff, 0, readingSize);
                                            if (readingSize < blocksize) {
                                                break;
                                            } else {
                                                readedSize += readingSize;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                } else {
                                    byte[] fileBuff = new byte[fileSize];
                                    mKaniRead.kaniReadFileBuff(mKaniReadHand, fileBuff, fileSize);
                                    saveStream.write(fileBuff, 0, fileSize);
                                }
                                saveStream.close();
                                info.setJson(fileSave.getPath());
                            } catch (Exception e) {
                                mKaniRead.kaniCloseReadObject(mKaniReadHand);
                                throw e;
                            }
                            mKaniRead.kaniCloseReadObject(mKaniReadHand);
                        }
                    }
                }
            }
        }

        // Second pass: dirs maps each range subfolder name to its KanWrite directory handle, so
        // each folder is created once, however many files it holds.
        HashMap<String, Long> dirs = new HashMap<>();
        KanWrite kanWrite = new KanWrite();
        long nhand = kanWrite.kanCreateWriteObject();
        // Package settings come from the manifest: an edit password built from the key, and mTitle
        // as both title and description.
        kanWrite.kanSetEditPassword(nhand, "password" + mKanikey);
        kanWrite.kanSetPackageType(nhand, 1);
        kanWrite.kanSetTitle(nhand, mTitle);
        kanWrite.kanSetDescription(nhand, mTitle);

        // Every entry hangs below this root handle, and range subfolders become its child
        // directories.
        long parentHand = kanWrite.kanCreateRootDirectory(nhand, 2, 0);
        for(int n = 0; n < mAllData.size(); n ++) {
            FileBlockContainer fileBlockContainer = mAllData.get(n);
            List<DownloadTask> DownloadInfoList = fileBlockContainer.getDownloadInfoList();
            for(int i = 0; i < DownloadInfoList.size(); i ++) {
                DownloadTask info = DownloadInfoList.get(i);
                String strFileName = info.getFileName();
                if(strFileName.contains("--kb-dir--")) {
                    String name = new File(info.getJson()).getName();
                    // The marker splits the output name: "img--kb-dir--001.x" gives the directory
                    // "img" and the entry name "001.x".
                    String strDir = name.substring(0, name.indexOf("--kb-dir--"));
                    name = name.substring(name.indexOf("--kb-dir--") + "--kb-dir--".length());

                    long dirHand;
                    if (dirs.containsKey(strDir)) {
                        dirHand = dirs.get(strDir);
                    } else {
                        dirHand = kanWrite.kanAddDirectory(nhand, parentHand, strDir, 0);
                        dirs.put(strDir, dirHand);
                    }
                    // Names ending in "txt" are added with 1 as the sixth argument; all other
                    // files pass 0.
                    if (name.endsWith("txt")) {
                        kanWrite.kanAddFile(nhand, dirHand, name, info.getJson(), 1, 1, 0);
                    } else {
                        kanWrite.kanAddFile(nhand, dirHand, name, info.getJson(), 1, 0, 0);
                    }
                } else {
                    // For a container without the marker, only its first task is added, at the
                    // root; break skips the rest of that container.
                    if(i != 0) {
                        break;
                    } else {
                        String name = new File(info.getJson()).getName();
                        if (name.endsWith("txt")) {
                            kanWrite.kanAddFile(nhand, parentHand, name, info.getJson(), 1, 1, 0);
                        } else {
                            kanWrite.kanAddFile(nhand, parentHand, name, info.getJson(), 1, 0, 0);
                        }
                    }
                }
            }
        }
        File file = new File(mDownloadInfo.getLocalPath());
        // The package is placed in the task folder's parent and named after the title; if the
        // title resolves outside that parent, the build is skipped.
        File fileSave = new File(file.getParent() + "/" + mTitle + ".kan");
        boolean build = isInsideDir(String.valueOf(file.getParent()), fileSave)
                && kanWrite.kanBuildFile(nhand, fileSave.getPath());
        kanWrite.kanCloseWriteObject(nhand);

        // Only a built package replaces the task folder. Otherwise the folder and the decrypted
        // files stay, and localPath is unchanged.
        if (build) {
            PathUtils.deleteDirectory(mDownloadInfo.getLocalPath());
            mDownloadInfo.setLocalPath(fileSave.getPath());
        }
    }

    /**
     * Finds a file's size with a full GET whose body is closed unread. It returns -1 for a failed
     * request, an error status or a length of 0, and OkHttp itself reports -1 when the length is
     * unknown. createDownInfo turns any negative value into 0.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // A reported length of 0 is treated like an unknown one.
                return contentLength == 0 ? -1 : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Receives, on the main thread, the single task each DownloadSubscribe emits. Errors are
     * delayed until after that emission, so onError can requeue the url.
     */
    public class DownloadLimitObserver implements Observer<DownloadTask> {
        public Disposable d;//可以用于取消注册的监听者
        /**
         * The aggregate task passed in by download(String); it shadows the outer field of the same
         * name.
         */
        public DownloadTask mDownloadInfo;
        public DownloadTask downloadInfo;

        public DownloadLimitObserver(DownloadTask info) {
            this.mDownloadInfo = info;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.d = d;
        }

        @Override
        public void onNext(DownloadTask value) {
            // The last emitted task. It stays null if the pipeline fails before DownloadSubscribe
            // emits, for example while createDownInfo runs.
            downloadInfo = value;
        }

        @Override
        public void onError(Throwable e) {
            // With no emitted task, nothing is requeued, and the url stays in mDownloadingList
            // until download(List) clears it.
            if(downloadInfo != null) {
                Log.e("DownloadLimitObserver", mDownloadingList.toString() + " downCalls sise: " + downCalls.size() +  downloadInfo.getUrl() + " down onError: " + e.getMessage());
                // The failed url gives up its slot and goes to the back of the queue, and downNext
                // then starts the url at the front.
                removeDownCall(downloadInfo.getUrl());
                addDownWait(downloadInfo.getUrl());
                downNext();
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
