/*
 * Opens and caches one SQLite database file under the directory given as the constructor's name,
 * creating that directory when needed. getDatabase locks the helper and calls openDatabase, which
 * reuses an open writable handle or opens the file. When the stored version is not 1, openDatabase
 * runs the subclass's onCreate or onUpgrade inside a transaction, then stamps version 1 and caches
 * the handle. The opening flag stops a subclass hook from re-entering the open.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.alvaza.base.lib.utils.CoreUtils;

import java.io.File;

public abstract class DatabaseHelper {
   /**
    * Cached handle, set only after a fully successful open and cleared when found closed.
    */
   public SQLiteDatabase database;
   public final String name;
   /**
    * True only while openDatabase runs, so a hook that calls back into it gets an
    * IllegalStateException instead of recursing.
    */
   public boolean opening;

   public DatabaseHelper(Context context, String name) {
      this.name = name;
   }

   // Creates the directory if needed and returns the database file inside it.
   public static File getDbFile(String dir) {
      // A null directory is treated as the empty path rather than failing.
      if(dir == null) {
         dir = "";
      }

      File dirFile = new File(dir);
      File dbFile = new File(dirFile.getPath(), "gemplayer.db");
      if(!dirFile.exists()) {
         dirFile.mkdirs();
      }

      return dbFile;
   }


    @SuppressLint("NewApi")
    public final SQLiteDatabase openDatabase() {
        SQLiteDatabase databaseTemp;
        // A read-only cached handle falls through and is reopened, so a writable one can replace
        // it.
        if (this.database != null) {
            if (!this.database.isOpen()) {
                this.database = null;
            } else if (!this.database.isReadOnly()) {
                return this.database;
            }
        }

        if (this.opening) {
            throw new IllegalStateException("getDatabase called recursively");
        } else {
            databaseTemp = this.database;
            try {
                this.opening = true;
                String file = getDbFile(this.name).getPath();
                if (CoreUtils.hasHoneycomb())
                    databaseTemp = SQLiteDatabase.openOrCreateDatabase(file, null, null);
                else
                    databaseTemp = SQLiteDatabase.openOrCreateDatabase(file, null);

                int version = databaseTemp.getVersion();
                // Example: a new file reports version 0, so onCreate builds the schema; after
                // setVersion(1), later opens skip this block.
                if (version != 1) {
                    if (databaseTemp.isReadOnly()) {
                        throw new SQLiteException("Can\'t upgrade read-only database from version " + databaseTemp.getVersion() + " to " + 1 + ": gemplayer.db");
                    }

                    databaseTemp.beginTransaction();

                    try {
                        if (version == 0) {
                            this.onCreate(databaseTemp);
                        } else {
                            if (version <= 1) {
                                this.onUpgrade(databaseTemp, version);
                            } else {
                                throw new SQLiteException("Can\'t downgrade database from version " + version + " to " + 1);
                            }
                        }

                        // The version is stamped inside the transaction, so a hook failure rolls
                        // back both the schema change and the stamp.
                        databaseTemp.setVersion(1);
                        databaseTemp.setTransactionSuccessful();
                    } finally {
                        databaseTemp.endTransaction();
                    }
                }

                if (databaseTemp.isReadOnly()) {
                    Log.w("b", "Opened gemplayer.db in read-only mode");
                }

                this.database = databaseTemp;
                return databaseTemp;
            } finally {
                this.opening = false;
                // If anything failed after the open, the half-initialised handle is closed; on
                // success it equals the cached field and stays open.
                if (databaseTemp != null && databaseTemp != this.database) {
                    databaseTemp.close();
                }

            }
        }
    }

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion);

    /**
     * Locking on the helper serializes opens across threads, since openDatabase takes no lock
     * itself.
     */
    public final SQLiteDatabase getDatabase(){
        synchronized(this) {
            return this.openDatabase();
        }
    }


}
