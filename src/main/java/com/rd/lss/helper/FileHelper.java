/*
 * Builds SharedFile records for local files and makes their thumbnails under the app's private web
 * root. init must run first: it stores the context and content resolver and fixes webPath and
 * thumbDir, which getWebRoot, getSharedFile and saveThumb read. getSharedFile fills in the
 * record's path, size and names and registers the path with the media store. It then tries to
 * decode the file as an image and, failing that, takes a frame and duration from it as a video.
 * scaleToMax shrinks the picture, saveThumb writes it, and the resulting web path is stored on the
 * record.
 */
package com.rd.lss.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.rd.lss.bean.SharedFile;
import com.rd.lss.util.FileUtil;
import com.rd.lss.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
    public static String webPath;

    public static String getWebPath() {
        return webPath;
    }

    public static String thumbDir;
    public static ContentResolver resolver;
    /**
     * The longest side, in pixels, that a thumbnail may have.
     */
    public static final float MAX_SIZE = 200;
    public static Context context;

    public static String getWebRoot() {
        // Resolves to files/lss/www inside the app's private storage; FileUtil.getDir is called on
        // it each time before it is returned.
        String root = context.getFilesDir().getAbsolutePath() + "/lss/www";
        FileUtil.getDir(root);
        return root;
    }

    public static SharedFile getSharedFile(File file, boolean canDel, String title, String remotePath) {
        SharedFile sharedFile;

        // Returns null for a null or missing file, so callers that pass the result on must handle
        // that.
        if (file == null || !file.exists()) {
            return null;
        }
        sharedFile = new SharedFile();
        // The caller's title goes into the name field, while the title field comes from the file
        // itself.
        sharedFile.setName(title);
        sharedFile.setTitle(FileUtil.getFileTitle(file));
        sharedFile.setPath(file.getAbsolutePath());
        sharedFile.setRemotePath(remotePath);
        sharedFile.setSize(FileUtil.getFileSize(file));
        sharedFile.setDelete(canDel ? 1 : 0);
        sharedFile.setIsFolder(0);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sharedFile.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, sharedFile.getName());

        // The same path and display name are inserted into both the image and the video media
        // tables, and an unfiltered query is run and closed on each.
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (imageCursor != null) {
            imageCursor.close();
        }
        Cursor videoCursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (videoCursor != null) {
            videoCursor.close();
        }

        Bitmap src = BitmapFactory.decodeFile(sharedFile.getPath());
        if (src == null) {
            Integer duration = null;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap frame = null;
            try {
                media.setDataSource(sharedFile.getPath());
                // A time of -1 lets the retriever pick a representative frame.
                frame = media.getFrameAtTime(-1);// get a frame
                // If the duration metadata is absent or not numeric, the exception is caught and
                // duration stays null even when a frame was found.
                duration = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    media.release();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (frame == null) {
                // When the file gives neither an image nor a video frame, the record is returned
                // without a thumbnail or duration.
                return sharedFile;
            }
            Bitmap result = scaleToMax(frame);
            String saveTh = saveThumb(sharedFile.getPath(), result);
            sharedFile.setThumbPath(saveTh);
            result.recycle();
            sharedFile.setDuration(duration);
        } else {
            Bitmap result = scaleToMax(src);
            String saveTh = saveThumb(sharedFile.getPath(), result);
            sharedFile.setThumbPath(saveTh);
            result.recycle();
        }
        return sharedFile;
    }

    public static Bitmap scaleToMax(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        float maxPx = Math.max(width, height);
        // Only shrinks: a bitmap already within 200 px is returned as the same object. Example:
        // 1920x1080 gives a scale of 200/1920, so the result is 200x113 after 112.5 rounds up.
        if (maxPx > MAX_SIZE) {
            float scale = MAX_SIZE / maxPx;
            width = Math.round(width * scale);
            height = Math.round(height * scale);
            src = Bitmap.createScaledBitmap(src, width, height, true);
        }
        return src;
    }

    /**
     * The file is named from StringUtil.stringToSHA1 of the source path plus ".png" and written as
     * PNG. The returned "/thumb/..." path is relative to the web root, matching thumbDir, and null
     * means the write failed.
     */
    public static String saveThumb(String originPath, Bitmap srcBmp) {  //把生成的缩略图保存到本地
        String thumbName = StringUtil.stringToSHA1(originPath) + ".png";
        File thumbFile = new File(thumbDir + thumbName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(thumbFile)) {
            srcBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            return "/thumb/" + thumbName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void init(Context context) {
        FileHelper.context = context;
        resolver = context.getContentResolver();
        webPath = FileHelper.getWebRoot();
        // The trailing slash matters because saveThumb appends the file name directly.
        thumbDir = webPath + "/thumb/";
        FileUtil.getDir(thumbDir);
    }
}
