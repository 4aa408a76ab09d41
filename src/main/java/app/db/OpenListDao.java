/*
 * Reads and writes rows of the open_list table, which records each opened item with its id, type,
 * local and cloud paths, MD5, title, open time, last-read value and password. Every method gets
 * the database from the helper field, which must be assigned before any call. Lookups scan the
 * whole table and match in Java, returning the first hit. Updates match local entries by MD5 and
 * type "local", or cloud entries by local and cloud path. SQL errors from inserts and progress
 * updates are ignored; updateOpenTime prints them.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rd.mhzm.model.BookInfo;

public final class OpenListDao {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   public static OpenListDao instance;
   public OpenListDatabaseHelper helper;

    public static OpenListDao getInstance(){
        if (instance == null) {
            instance = new OpenListDao();
        }

        return instance;
    }

        /**
         * _gemid is the primary key, so inserting an id already present throws inside
         * insertOrThrow and leaves the stored row unchanged.
         */
        public final void insert(BookInfo info){
            SQLiteDatabase database = this.helper.getDatabase();
            ContentValues values = new ContentValues(9);
            values.put("_gemid", info.getWid());
            values.put("_type", info.getType());
            values.put("_localpath", info.getLocalPath());
            values.put("_cloudpath", info.getCloudPath());
            values.put("_md5", info.getMD5());
            values.put("_title", info.getTitle());
            values.put("_opentime", info.getOpenTime());
            values.put("_lastread", info.getLastOpen());
            values.put("_password", info.getPassWord());

            try {
                database.insertOrThrow("open_list", (String)null, values);
            } catch (SQLException e) {
                ;
            }

        }

        /**
         * Returns the given MD5 itself when a local row carries it, or "" when none does, so the
         * result works as a presence check. Example: findLocalMd5("abc") gives "abc" only if some
         * row has _md5 "abc" and _type "local".
         */
        public final String findLocalMd5(String md5){
            SQLiteDatabase database = this.helper.getDatabase();
            Cursor cursor = database.query("open_list", new String[]{"_md5", "_type"}, null, null, null, null, null);
            String result = "";
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(1);
                    String rowMd5 = cursor.getString(0);
                    // TextUtils.equals treats two nulls as equal, so a null argument matches a
                    // local row whose MD5 is null.
                    if (TextUtils.equals(md5, rowMd5) && TextUtils.equals("local", type)) {
                        result = rowMd5;
                        break;
                    }
                }

                cursor.close();
            }

            return result;
        }

        // Returns the stored password of the local entry with the given MD5.
        public final String findLocalPath(String md5){
            SQLiteDatabase database = this.helper.getDatabase();
            // The result is "" when no local row matches, and null when the matching row has no
            // stored password.
            Cursor cursor = database.query("open_list", new String[]{"_md5", "_localpath", "_password", "_type"}, null, null, null, null, null);
            String result = "";
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String type = cursor.getString(3);
                    if (TextUtils.equals(cursor.getString(0), md5) && TextUtils.equals("local", type)) {
                        result = cursor.getString(2);
                        break;
                    }
                }

                cursor.close();
            }

            return result;
        }

        @Deprecated
        public final String findOpenTime(String md5){
            SQLiteDatabase database = this.helper.getDatabase();
            Cursor cursor = database.query("open_list", new String[]{"_opentime", "_md5"}, null, null, null, null, null);
            String result = "0";
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (md5.equals(cursor.getString(1))) {
                        result = cursor.getString(0);
                        break;
                    }
                }

                cursor.close();
            }

            return result;
        }

        public final void updateOpenTime(String md5, String openTime){
            SQLiteDatabase database = this.helper.getDatabase();
            ContentValues values = new ContentValues();
            values.put("_opentime", openTime);

            try {
                // Only local rows are touched, so a cloud entry with the same MD5 keeps its open
                // time.
                database.update("open_list", values, "_md5=? and _type=?", new String[]{md5, "local"});
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        // Without a cloud path the first argument is the MD5 of a local entry, otherwise its local path.
        public final void updateProgress(String key, String cloudPath, String password, String lastRead){
            SQLiteDatabase database = this.helper.getDatabase();
            ContentValues values = new ContentValues();
            values.put("_lastread", lastRead);
            values.put("_password", password);
            // An empty or null cloud path selects the MD5-and-local-type match; otherwise the row
            // must match both its local and cloud paths.
            if (TextUtils.isEmpty(cloudPath)) {
                try {
                    database.update("open_list", values, "_md5=? and _type=?", new String[]{key, "local"});
                } catch (SQLException e) {
                    ;
                }

            } else {
                try {
                    database.update("open_list", values, "_localpath=? and _cloudpath=?", new String[]{key, cloudPath});
                } catch (SQLException e) {
                    ;
                }

            }
        }
    }
