/*
 * Holds one material or template entry for the UI (ids, name, display name, local and remote
 * paths, size and creation time) and passes it between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same fields in the same order, so a field added to one
 * must be added to the other at the same position. getRatio and getDisplayId compute display
 * values with fallbacks. hasLocalFile checks the disk again on each call.
 */
package com.daltetra.uisdk.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

import project.ItemConfig;

public class ItemInfo implements Parcelable {

    public int pictureNeed;

    /**
     * 真实项目信息
     */
    public ItemConfig project;
    /**
     * 素材id
     */
    public String id;

    /**
     * 素材名称
     */
    public String name;

    public String altName;

    /**
     * 封面路径
     */
    public String coverPath;

    /**
     * 素材的本地缓存地址
     */
    public String localPath;
    /**
     * 资源预览地址
     */
    public String previewPath;

    public String thumbnail;


    /**
     * getRatio treats any width or height of zero or below as unknown.
     */
    public float width;
    public float height;

    /**
     * 模板Id
     */
    public String templateId;


    public long createTime;

    /**
     * Reads in the exact sequence writeToParcel writes: eight strings, then two floats, the int
     * and the long. If one read is moved, every later value lands in the wrong field.
     */
    public ItemInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        coverPath = in.readString();
        localPath = in.readString();
        previewPath = in.readString();
        templateId = in.readString();
        altName = in.readString();
        thumbnail = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        pictureNeed = in.readInt();
        createTime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild ItemInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    /**
     * 获取长宽比，宽或高无效时返回 1
     */
    public float getRatio() {
        // For example, width 720 and height 0 gives 1.0, while width 720 and height 1280 gives
        // 0.5625.
        if (width <= 0 || height <= 0)
            return 1.0f;
        return width / height;
    }

    public String getTemplateId() {
        return templateId;
    }

    public ItemConfig getProject() {
        return project;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取展示ID，默认使用 altName
     */
    public String getDisplayId() {
        // TextUtils.isEmpty treats null and "" the same way, so either value falls back to
        // templateId, which can itself be null.
        if (!TextUtils.isEmpty(altName)) {
            return altName;
        }
        return templateId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean hasLocalFile() {
        // The emptiness check runs first, so a File is never built from a null path. The result
        // can change between calls if the file is created or deleted.
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    /**
     * 设置项目
     */
    public void setProject(ItemConfig project) {
        this.project = project;
    }

    ///设置预览图
    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    /**
     * 设置下载到本地路径
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "TemplateShowInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", pictureNeed=" + pictureNeed +
                ", createTime=" + createTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(coverPath);
        dest.writeString(localPath);
        dest.writeString(previewPath);
        dest.writeString(templateId);
        dest.writeString(altName);
        dest.writeString(thumbnail);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(pictureNeed);
        dest.writeLong(createTime);
    }

    /**
     * Width is fixed at 720 and height is derived from the ratio: ratio 1.5 gives height 480, and
     * ratio 0.75 gives 960. The prompt becomes name. id, coverPath and localPath stay null.
     */
    public ItemInfo(String templateId, String previewPath, String thumbnail, String altName, float ratio, String prompt) {
        this.templateId = templateId;
        this.previewPath = previewPath;
        this.thumbnail = thumbnail;
        this.altName = altName;
        this.width = 720;
        this.height = 720 / ratio;
        this.name = prompt;
    }
}
