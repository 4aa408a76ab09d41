/*
 * Data access for the file_info table of shared files. Each row gives a local path, the remote
 * folder the file appears under, a thumbnail path and media details. fromCursor and toValues map
 * between rows and SharedFile objects, and the query methods look rows up by id, by exact remote
 * folder, by folder plus name, or by folder prefix. Every method uses the static database opened
 * by DBHelper.init, so that must have run first.
 */
package com.rd.lss.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.rd.lss.bean.SharedFile;
import com.rd.lss.helper.DBHelper;
import com.rd.lss.util.DBUtil;
import com.alvaza.base.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SharedFileDao {

    /**
     * Run by DBHelper.onCreate; the column names here must match the ones read in fromCursor and
     * written in toValues.
     */
    public static final String CREATE_VIDEO_INFO = "create table file_info (" +
            "_id integer primary key autoincrement, " +
            "name text, " +// name
            "title text, " + // title
            "path text, " +// 本地路径
            "remote_path text, " +// 上传到服务器路径
            "thumb text, " +// 缩略图
            "duration integer, " +// 时长
            "size integer, " +// size
            "can_del integer, " +// 是否可删除
            "is_folder integer)";//是否文件夹

    public static SharedFile fromCursor(Cursor cursor) {
        SharedFile file = new SharedFile();
        file.setId(DBUtil.getInt(cursor, "_id"));
        file.setName(DBUtil.getStr(cursor, "name"));
        file.setTitle(DBUtil.getStr(cursor, "title"));
        file.setPath(DBUtil.getStr(cursor, "path"));
        file.setRemotePath(DBUtil.getStr(cursor, "remote_path"));
        file.setThumbPath(DBUtil.getStr(cursor, "thumb"));
        file.setDuration(DBUtil.getInt(cursor, "duration"));
        file.setSize(DBUtil.getInt(cursor, "size"));
        file.setDelete(DBUtil.getInt(cursor, "can_del"));
        file.setIsFolder(DBUtil.getInt(cursor, "is_folder"));
        return file;
    }

    /**
     * The _id column is left out, so insert lets SQLite assign a new id and update keeps the
     * existing one, which it matches in its where clause.
     */
    public static ContentValues toValues(SharedFile file) {
        ContentValues values = new ContentValues();
        DBUtil.putStr(values, "name", file.getName());
        DBUtil.putStr(values, "title", file.getTitle());
        DBUtil.putStr(values, "path", file.getPath());
        DBUtil.putStr(values, "remote_path", file.getRemotePath());
        DBUtil.putStr(values, "thumb", file.getThumbPath());
        DBUtil.putInt(values, "duration", file.getDuration());
        DBUtil.putInt(values, "size", file.getSize());
        DBUtil.putInt(values, "can_del", file.getDelete());
        DBUtil.putInt(values, "is_folder", file.getIsFolder());
        return values;
    }

    public static List<SharedFile> find(String remotePath) {
        List<SharedFile> files = new ArrayList<>();
        Cursor cursor = null;
        // The root "/" means everything and returns all rows whatever their remote folder; any
        // other value must match remote_path exactly.
        if (!remotePath.equals("/")) {
            String arg = remotePath;
            String[] args = new String[]{arg};
            cursor = DBHelper.db.query("file_info", null, "remote_path=?", args, null, null, null);
        } else
            cursor = DBHelper.db.query("file_info", null, null, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                files.add(SharedFileDao.fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    /**
     * Returns null when the text is not a number as well as when no row has that id; the parse
     * error is only logged.
     */
    public static SharedFile findById(String sId) {
        SharedFile file = null;
        try {
            int id = Integer.parseInt(sId);
            file = findById(id);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(e.getMessage());
        }
        return file;
    }

    /**
     * Returns null both when no row matches and when the query throws. If several rows match, only
     * the first one the cursor yields is returned.
     */
    public static SharedFile findFile(String parent, String name) {
        SharedFile file = null;
        try {
            Cursor cursor = DBHelper.db.query("file_info", null, "remote_path = ? and name = ?",
                    new String[]{parent, name}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                file = SharedFileDao.fromCursor(cursor);
            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w(e.getMessage());
        }
        return file;
    }

    /**
     * Collects rows in folders below remotePath but not in remotePath itself; for "/" no query
     * runs and the list is empty. Example: for "/a/", rows under "/a/b/" are kept and rows under
     * "/a/" are dropped.
     */
    public static List<SharedFile> findThisPathAllFiles(String remotePath) {
        List<SharedFile> files = new ArrayList<>();
        Cursor cursor = null;
        if (!remotePath.equals("/")) {
            cursor = DBHelper.db.query("file_info", null, "remote_path like ?", new String[]{remotePath.concat("%")}, null, null, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SharedFile sharedFile = SharedFileDao.fromCursor(cursor);
                // These checks keep only true prefix matches, because SQL LIKE also matches ASCII
                // letters case-insensitively and treats "_" and "%" inside remotePath as
                // wildcards.
                if (!sharedFile.getRemotePath().equals(remotePath)) {
                    if (sharedFile.getRemotePath().startsWith(remotePath)) {
                        files.add(sharedFile);
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return files;
    }

    public static void insert(SharedFile file) {
        DBHelper.db.insert("file_info", null, toValues(file));
    }

    /**
     * A non-numeric id only prints a stack trace and deletes nothing.
     */
    public static void remove(String sId) {
        try {
            int id = Integer.parseInt(sId);
            remove(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(SharedFile file) {
        ContentValues values = toValues(file);
        // The row is chosen by getId; the id column itself is never written.
        DBHelper.db.update("file_info", values, "_id = ?",
                new String[]{String.valueOf(file.getId())});
    }

    public static void remove(int id) {
        DBHelper.db.delete("file_info", "_id = ?", new String[]{String.valueOf(id)});
    }

    public static SharedFile findById(int id) {
        Cursor cursor = DBHelper.db.query("file_info", null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        // The finally block closes the cursor on both the found and the not-found paths.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return SharedFileDao.fromCursor(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
