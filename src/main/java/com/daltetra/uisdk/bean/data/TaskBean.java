/*
 * Describes one task: its ids, local output and cover paths, the remote preview and result URLs,
 * state, progress and config path, all exposed through the TaskDraft overrides. Three constructors
 * fill it. One is for a newly submitted task and stamps the current time with state 1. One takes
 * every stored column from a database row. One rebuilds the task from a Parcel. updateTime,
 * taskModel and previewUrl are final, so whichever constructor runs fixes them for the object's
 * lifetime. Path lookups prefer a local file and fall back to remote URLs.
 */
package com.daltetra.uisdk.bean.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltetra.uisdk.bean.TaskDraft;
import com.alvaza.base.lib.utils.FileUtils;

import org.json.JSONObject;

public class TaskBean extends TaskDraft implements Parcelable {

    /**
     * Stays -1 until setDbId or the database constructor assigns a row id. getDbId widens it to
     * long.
     */
    public int dbId = -1;

    /**
     * 任务Id
     */
    public String taskId;
    /**
     * 任务输出路径-本地
     */
    public String outputPath;

    /**
     * 封面路径-本地，优先级低于 outputPath
     */
    public String coverPath;

    /**
     * Starts at 1 unless the database or Parcel constructor supplies a stored value.
     */
    public int ver = 1;

    /**
     * 更新时间
     */
    public final long updateTime;
    /**
     * 任务类型
     */
    public final int taskModel;

    /**
     * 当前任务的状态
     */
    public int state;
    /**
     * 显示的名称,可以是标题或其他信息
     */
    public String showName;
    /**
     * 初次提交任务的预览链接
     */
    public final String previewUrl;

    /**
     * 任务成功后的地址
     */
    public String urlTask;

    /**
     * 任务总进度
     */
    public float progress;

    /**
     * 配置文件路径
     */
    public String configPath;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value into the wrong field.
     */
    public TaskBean(Parcel in) {
        dbId = in.readInt();
        taskId = in.readString();
        outputPath = in.readString();
        coverPath = in.readString();
        ver = in.readInt();
        updateTime = in.readLong();
        taskModel = in.readInt();
        state = in.readInt();
        showName = in.readString();
        previewUrl = in.readString();
        urlTask = in.readString();
    }

    public float getProgress() {
        return progress;
    }

    public String getConfigPath() {
        return configPath;
    }

    /**
     * Resolution order: outputPath if it is non-empty and the file exists on disk, then urlTask if
     * it is non-empty, then previewUrl, which may be null. For example, if outputPath is set but
     * the file was deleted and urlTask is empty, the result is previewUrl.
     */
    public String resolveFilePath(Context context) {
        if (!TextUtils.isEmpty(outputPath) && FileUtils.isExist(outputPath)) {//本地已存在
            return outputPath;
        }
        //若有任务完成链接则返回，否则返回预览链接
        return !TextUtils.isEmpty(urlTask) ? urlTask : previewUrl;
    }

    @Override
    public void changeState(int state) {
        this.state = state;
    }

    @Nullable
    @Override
    public String configDir() {
        return configPath;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    /**
     * 返回对象的Json
     *
     * @return String json
     */
    public String toJson() {
        return new JSONObject().toString();
    }

    @Override
    public String getCover() {
        // Unlike resolveFilePath, this only checks that outputPath is non-empty and does not check
        // that the file exists, so it can return a path that is missing on disk.
        return !TextUtils.isEmpty(outputPath) ? outputPath : coverPath;
    }

    @Override
    public long getDbId() {
        return dbId;
    }

    @Nullable
    @Override
    public String getOutPath() {
        return outputPath;
    }

    @Nullable
    @Override
    public String getPreviewPath() {
        // Passing a null context works because resolveFilePath never reads its context argument.
        return resolveFilePath(null);
    }

    @NonNull
    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public int getState() {
        return state;
    }

    @NonNull
    @Override
    public String getTask() {
        return taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public int getTaskModel() {
        return taskModel;
    }

    @Override
    public long getTime() {
        return updateTime;
    }

    @Nullable
    @Override
    public String getUrlTask() {
        return urlTask;
    }

    public int getVer() {
        return ver;
    }

    @Override
    public int getVersion() {
        return ver;
    }

    /**
     * @return 是否可以执行任务
     */
    @Override
    public boolean isWait() {
        // Returns true for every instance, whatever the current state.
        return true;
    }

    @Override
    public void setOutputTask(@NonNull String outPath) {
        this.outputPath = outPath;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void setUrlTask(String urlTask) {
        this.urlTask = urlTask;
    }

    @NonNull
    @Override
    public String toString() {
        return "TaskBean{" +
                "nDbId=" + dbId +
                ", mTaskId='" + taskId + '\'' +
                ", outFile='" + outputPath + '\'' +
                ", cover='" + coverPath + '\'' +
                ", ver=" + ver +
                ", updateTime=" + updateTime +
                ", nTaskType=" + taskModel +
                ", taskState=" + state +
                ", mName='" + showName + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", successUrl='" + urlTask + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field: int, four strings...
        // in the same sequence the constructor reads them.
        dest.writeInt(dbId);
        dest.writeString(taskId);
        dest.writeString(outputPath);
        dest.writeString(coverPath);
        dest.writeInt(ver);
        dest.writeLong(updateTime);
        dest.writeInt(taskModel);
        dest.writeInt(state);
        dest.writeString(showName);
        dest.writeString(previewUrl);
        dest.writeString(urlTask);
    }

    /**
     * Constructor for a new submission. updateTime is the current wall-clock time, state starts at
     * 1, dbId stays -1 and ver stays 1. outputPath and urlTask remain null until setOutputTask and
     * setUrlTask fill them.
     */
    public TaskBean(int nTaskType, String taskId, String showName, String cover, String previewUrl, float progress, String configPath) {
        this.taskId = taskId;
        updateTime = System.currentTimeMillis();
        taskModel = nTaskType;
        this.showName = showName;
        coverPath = cover;
        this.previewUrl = previewUrl;
        state = 1;
        this.progress = progress;
        this.configPath = configPath;
    }

    /**
     * 数据库构建方法
     *
     */
    public TaskBean(int dbId, String taskId, String outFile, String cover, int ver, long updateTime, int nTaskType, int taskState, String mName, String previewUrl, String successUrl, float progress, String configPath) {
        // Takes every stored value as given, including updateTime, so loading a row keeps its
        // original time instead of restamping it.
        this.dbId = dbId;
        this.taskId = taskId;
        this.outputPath = outFile;
        this.coverPath = cover;
        this.ver = ver;
        this.updateTime = updateTime;
        this.taskModel = nTaskType;
        this.state = taskState;
        this.showName = mName;
        this.previewUrl = previewUrl;
        this.urlTask = successUrl;
        this.progress = progress;
        this.configPath = configPath;
    }

    /**
     * Android looks up this static CREATOR field to rebuild TaskBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel in) {
            return new TaskBean(in);
        }

        @Override
        public TaskBean[] newArray(int size) {
            return new TaskBean[size];
        }
    };
}
