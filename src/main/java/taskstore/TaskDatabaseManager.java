package taskstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import callbacks.CallbackRegistry;
import com.daltetra.uisdk.bean.data.TaskBean;
import java.util.ArrayList;
import java.util.List;

/** The module's task table (TaskBean rows: face-swap tasks of types 1 and 2), in plain SQLite. */
public class TaskDatabaseManager {
    private static final TaskDatabaseManager INSTANCE = new TaskDatabaseManager();
    private static final String TABLE = "task";
    private SQLiteOpenHelper helper;

    public static TaskDatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (helper != null) return;
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "ai_task.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, taskId TEXT, outFile TEXT, cover TEXT,"
                        + " ver INTEGER, updateTime INTEGER, taskType INTEGER, taskState INTEGER, name TEXT, previewUrl TEXT,"
                        + " successUrl TEXT, progress REAL, configPath TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static ContentValues values(TaskBean b) {
        ContentValues v = new ContentValues();
        v.put("taskId", b.taskId);
        v.put("outFile", b.outputPath);
        v.put("cover", b.coverPath);
        v.put("ver", b.ver);
        v.put("updateTime", b.updateTime);
        v.put("taskType", b.taskModel);
        v.put("taskState", b.state);
        v.put("name", b.showName);
        v.put("previewUrl", b.previewUrl);
        v.put("successUrl", b.urlTask);
        v.put("progress", b.progress);
        v.put("configPath", b.configPath);
        return v;
    }

    private static List<TaskBean> read(Cursor c) {
        ArrayList<TaskBean> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new TaskBean(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getLong(5),
                        c.getInt(6), c.getInt(7), c.getString(8), c.getString(9), c.getString(10), c.getFloat(11), c.getString(12)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public long insert(TaskBean bean) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values(bean));
        bean.setDbId((int) id);
        return id;
    }

    public List<TaskBean> queryTasks(int type) {
        return read(helper.getReadableDatabase().query(TABLE, null, "taskType = ?", new String[] {String.valueOf(type)}, null, null, "updateTime DESC"));
    }

    public ArrayList<TaskBean> queryAllTasks() {
        if (helper == null) return new ArrayList<>();
        return new ArrayList<>(read(helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "updateTime DESC")));
    }

    public int deleteTask(long dbId) {
        return helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] {String.valueOf(dbId)});
    }

    public int delete(long dbId) {
        return deleteTask(dbId);
    }

    /** Stores a changed task and tells the host (CallbackRegistry.dispatch). */
    public int updateTask(TaskBean bean) {
        int n = helper.getWritableDatabase().update(TABLE, values(bean), "id = ?", new String[] {String.valueOf(bean.getDbId())});
        CallbackRegistry.getInstance().dispatch(bean);
        return n;
    }
}
