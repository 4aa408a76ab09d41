/*
 * Carries eight string fields describing an item and is Parcelable. Its CREATOR reads the fields
 * in the same order that writeToParcel writes them: localPath, cloudPath, coverPath, wid, type,
 * title, downLoad, allInfo. A new field must go at the same position in both.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KanBaseInfo implements Parcelable {
    /**
     * There is no Parcel constructor, so this builds a default instance and fills it directly. The
     * empty-string assignments are overwritten by the parcel reads below and do not remain as
     * defaults.
     */
    public static final Parcelable.Creator<KanBaseInfo> CREATOR = new Parcelable.Creator<KanBaseInfo>() {

        public KanBaseInfo createFromParcel(Parcel parcel) {
            KanBaseInfo kanBaseInfo = new KanBaseInfo();
            kanBaseInfo.cloudPath = "";
            kanBaseInfo.type = "";
            kanBaseInfo.title = "";
            kanBaseInfo.localPath = parcel.readString();
            kanBaseInfo.cloudPath = parcel.readString();
            kanBaseInfo.coverPath = parcel.readString();
            kanBaseInfo.wid = parcel.readString();
            kanBaseInfo.type = parcel.readString();
            kanBaseInfo.title = parcel.readString();
            kanBaseInfo.downLoad = parcel.readString();
            kanBaseInfo.allInfo = parcel.readString();
            return kanBaseInfo;
        }

        public KanBaseInfo[] newArray(int i) {
            return new KanBaseInfo[i];
        }
    };
    public String allInfo;
    public String cloudPath = "";
    public String coverPath;
    public String downLoad;
    public String localPath;
    public String title = "";
    public String type = "";
    public String wid;

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getAllInfo() {
        return this.allInfo;
    }

    public String getCloudPath() {
        return this.cloudPath;
    }

    public String getCoverPath() {
        return this.coverPath;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getWid() {
        return this.wid;
    }

    /**
     * Returns the stored string as is, not a boolean.
     */
    public String isDownLoad() {
        return this.downLoad;
    }

    public void setAllInfo(String str) {
        this.allInfo = str;
    }

    public void setCloudPath(String str) {
        this.cloudPath = str;
    }

    public void setCoverPath(String str) {
        this.coverPath = str;
    }

    public void setDownLoad(String str) {
        this.downLoad = str;
    }

    public void setLocalPath(String str) {
        this.localPath = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    public void setWid(String str) {
        this.wid = str;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.localPath);
        parcel.writeString(this.cloudPath);
        parcel.writeString(this.coverPath);
        parcel.writeString(this.wid);
        parcel.writeString(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.downLoad);
        parcel.writeString(this.allInfo);
    }
}
