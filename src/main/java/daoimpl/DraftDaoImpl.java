/*
 * Implements DraftDao over the Draft table with its own SQL and binding. Writes go through the
 * insertion, update and deletion adapters or a shared DELETE statement, each inside its own
 * transaction. Reads build a RoomSQLiteQuery, run it through DBUtil.query and turn each row into a
 * Draft with readDraft. One-shot reads return at once, and LiveData reads rerun their query
 * whenever the draft table is invalidated. bindDraft, readDraft, COLUMNS and the UPDATE statement
 * share one column list, so a new column must be added to all four.
 */
package daoimpl;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.daltetra.uisdk.database.dao.DraftDao;
import com.daltetra.uisdk.database.entity.Draft;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** DraftDao of AppDatabase, in the shape Room 2.6's processor writes (AppDatabase_Impl is hand-written too). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDaoImpl implements DraftDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;
  private final EntityDeletionOrUpdateAdapter<Draft> __deletionAdapterOfDraft;
  private final EntityDeletionOrUpdateAdapter<Draft> __updateAdapterOfDraft;
  // Statement reused by deleteDraft(long); acquire lends it out and release returns it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraft;

  // Order matters: bindDraft binds indexes 1 to 13 in this order, with id last.
  private static final String COLUMNS = "`ver`,`title`,`localPath`,`createTime`,`taskTime`,`taskId`,`taskType`,`taskState`,`taskUrl`,`taskOutput`,`author`,`previewType`,`id`";

  public DraftDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row with the same key; nullif turns an id of 0 into NULL,
        // so a Draft with id 0 is inserted with a NULL key rather than 0.
        return "INSERT OR REPLACE INTO `Draft` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Draft entity) {
        bindDraft(statement, entity);
      }
    };
    this.__deletionAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override @NonNull
      protected String createQuery() {
        return "DELETE FROM `Draft` WHERE `id` = ?";
      }
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Draft entity) {
        // Only the id is bound, so deletion matches by key alone.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDraft = new EntityDeletionOrUpdateAdapter<Draft>(__db) {
      @Override @NonNull
      protected String createQuery() {
        // Sets every column, id included, and matches the old id through parameter 14; OR ABORT
        // makes a constraint failure abort the statement.
        return "UPDATE OR ABORT `Draft` SET `ver` = ?,`title` = ?,`localPath` = ?,`createTime` = ?,`taskTime` = ?,`taskId` = ?,`taskType` = ?,`taskState` = ?,`taskUrl` = ?,`taskOutput` = ?,`author` = ?,`previewType` = ?,`id` = ? WHERE `id` = ?";
      }
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Draft entity) {
        bindDraft(statement, entity);
        // Binds the WHERE id; it is the same value as index 13, so the key does not change.
        statement.bindLong(14, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteDraft = new SharedSQLiteStatement(__db) {
      @Override @NonNull
      public String createQuery() {
        return "DELETE FROM draft WHERE id = ?";
      }
    };
  }

  // taskId, taskUrl and taskOutput are bound as NULL when absent; title, localPath and author are
  // bound as strings directly.
  private static void bindDraft(SupportSQLiteStatement s, Draft e) {
    s.bindLong(1, e.getVer());
    s.bindString(2, e.getTitle());
    s.bindString(3, e.getLocalPath());
    s.bindLong(4, e.getCreateTime());
    s.bindLong(5, e.getTaskTime());
    if (e.getTaskId() == null) s.bindNull(6); else s.bindString(6, e.getTaskId());
    s.bindLong(7, e.getTaskType());
    s.bindLong(8, e.getTaskState());
    if (e.getTaskUrl() == null) s.bindNull(9); else s.bindString(9, e.getTaskUrl());
    if (e.getTaskOutput() == null) s.bindNull(10); else s.bindString(10, e.getTaskOutput());
    s.bindString(11, e.getAuthor());
    s.bindLong(12, e.getPreviewType());
    s.bindLong(13, e.getId());
  }

  @Override
  public long insert(final Draft info) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row.
      final long _result = __insertionAdapterOfDraft.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Draft info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows changed; 0 when no row has this id.
      final int _total = __updateAdapterOfDraft.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDraft(final Draft info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows deleted; 0 when the id was not present.
      final int _total = __deletionAdapterOfDraft.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDraft(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the try, and the outer finally returns it even if the
    // update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraft.acquire();
    _stmt.bindLong(1, id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteDraft.release(_stmt);
    }
  }

  // Consumes the query: the cursor is closed and the statement released in finally, so each call
  // needs a freshly acquired query.
  private List<Draft> queryList(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Draft> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readDraft(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only an Integer arg is bound, at index 1; a null arg means the SQL has no parameter.
  private LiveData<List<Draft>> liveList(String sql, Object arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
    if (arg instanceof Integer) _statement.bindLong(1, (Integer) arg);
    // The callable reruns on each change to the draft table while the LiveData is observed, so the
    // statement stays acquired and is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[] {"draft"}, false, new Callable<List<Draft>>() {
      @Override
      public List<Draft> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Draft> _result = new ArrayList<>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readDraft(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Column indexes are looked up by name for each row; a missing column throws.
  private static Draft readDraft(Cursor c) {
    final Draft d = new Draft(
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "ver")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "title")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "localPath")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "createTime")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "taskTime")),
        str(c, "taskId"),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "taskType")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "taskState")),
        str(c, "taskUrl"),
        str(c, "taskOutput"),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "author")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "previewType")));
    // id is not a constructor argument, so it is set afterwards.
    d.setId(c.getLong(CursorUtil.getColumnIndexOrThrow(c, "id")));
    return d;
  }

  // Reads NULL as null instead of relying on getString for a NULL column.
  private static String str(Cursor c, String col) {
    int i = CursorUtil.getColumnIndexOrThrow(c, col);
    return c.isNull(i) ? null : c.getString(i);
  }

  @Override
  public Draft queryDraftInfo(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from draft where id = ?", 1);
    _statement.bindLong(1, id);
    List<Draft> l = queryList(_statement);
    // Null when no draft has this id.
    return l.isEmpty() ? null : l.get(0);
  }

  @Override
  public LiveData<Draft> getDraftInfo(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from draft where id = ?", 1);
    _statement.bindLong(1, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"draft"}, false, new Callable<Draft>() {
      @Override
      public Draft call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; when the id is absent, the LiveData holds null.
          return _cursor.moveToFirst() ? readDraft(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public LiveData<List<Draft>> getDraftAll() {
    // Newest taskTime first; because it is observed, the list updates after every write to draft.
    return liveList("select * from draft order by taskTime desc", null);
  }

  @Override
  public List<Draft> getDraftAll(final int type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from draft where taskType = ? order by taskTime desc", 1);
    _statement.bindLong(1, type);
    // Runs on the calling thread and returns a snapshot.
    return queryList(_statement);
  }

  @Override
  public LiveData<List<Draft>> getDraftAllLive(final int type) {
    return liveList("select * from draft where taskType = ? order by taskTime desc", type);
  }

  @Override
  public List<Draft> getDraftAll(final String author) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from draft where author = ? order by taskTime desc", 1);
    _statement.bindString(1, author);
    return queryList(_statement);
  }

  @Override
  public List<Draft> getDraftAll2() {
    // The same query as the LiveData getDraftAll, read once.
    return queryList(RoomSQLiteQuery.acquire("select * from draft order by taskTime desc", 0));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
