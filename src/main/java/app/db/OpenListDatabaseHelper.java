/*
 * Supplies the open_list schema to the base helper, where both hooks issue the same CREATE TABLE
 * with nine text columns keyed by _gemid. onCreate first counts matching table entries in
 * sqlite_master and returns early when the table exists, ignoring any error from that check.
 * onUpgrade creates the table for every old version below 2.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class OpenListDatabaseHelper extends DatabaseHelper {
   public OpenListDatabaseHelper(Context context, String name) {
      super(context, name);
   }

   public final void onCreate(SQLiteDatabase database) {
      try {
         Cursor cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='open_list' ", null);
         try {
            // A count above zero means open_list already exists, and creating it again would fail
            // with a table-exists error.
            if(cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
               return;
            }
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }
      } catch (Exception e) {
         ;
      }

      OpenListDao.getInstance().getClass();
      database.execSQL("CREATE TABLE open_list (_gemid CHAR(100) PRIMARY KEY,_type CHAR(100),_localpath CHAR(300),_cloudpath CHAR(300),_title CHAR(100),_lastread CHAR(100),_password CHAR(100),_md5 CHAR(100),_opentime CHAR(100) )");
   }

   public final void onUpgrade(SQLiteDatabase database, int oldVersion) {
      if(oldVersion < 2) {
         OpenListDao.getInstance().getClass();
         database.execSQL("CREATE TABLE open_list (_gemid CHAR(100) PRIMARY KEY,_type CHAR(100),_localpath CHAR(300),_cloudpath CHAR(300),_title CHAR(100),_lastread CHAR(100),_password CHAR(100),_md5 CHAR(100),_opentime CHAR(100) )");
      }
   }
}
