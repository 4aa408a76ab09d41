/*
 * Holds book metadata as eleven string fields and can cross Android process or component
 * boundaries as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order. Adding a field means inserting it at the same position in both, or every
 * later field is read into the wrong slot.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookInfo implements Parcelable {

    public String wid;

    public String title;

    public String md5;

    public String openTime;

    public String type;

    /**
     * The path fields start as "" rather than null on both the default and the Parcel path, until
     * a parcel read replaces them.
     */
    public String localPath = "";

    public String cloudPath = "";

    public String coverPath = "";

    public String size;

    /**
     * Last-open time kept as a string, with "0" as the default when none is set.
     */
    public String lastOpen = "0";

    public String passWord = "";

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It delegates
     * to the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {

        @Override
        public BookInfo createFromParcel(Parcel source) {
            return new BookInfo(source);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    /** Reads the fields in the order writeToParcel writes them. */
    public BookInfo(Parcel source) {
        md5 = source.readString();
        localPath = source.readString();
        cloudPath = source.readString();
        coverPath = source.readString();
        wid = source.readString();
        type = source.readString();
        title = source.readString();
        size = source.readString();
        openTime = source.readString();
        lastOpen = source.readString();
        passWord = source.readString();
    }

    /**
     * Only title needs setting here to avoid null, since it has no initializer. The other two
     * assignments repeat their field initializers.
     */
    public BookInfo() {
        title = "";
        lastOpen = "0";
        passWord = "";

    }

    public String getMD5() {
        return md5;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getWid() {
        return wid;
    }

    public String getTitle() {
        return title;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public String getType() {
        return type;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getSize() {
        return size;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String password) {
        passWord = password;
    }

    public String getLastOpen() {
        return lastOpen;
    }

    public void setLastOpen(String lastOpen) {
        this.lastOpen = lastOpen;
    }

    public void setMD5(String mD5) {
        md5 = mD5;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is md5, localPath, cloudPath, coverPath, wid, type, title, size,
        // openTime, lastOpen and passWord, matching the reads in the Parcel constructor.
        dest.writeString(md5);
        dest.writeString(localPath);
        dest.writeString(cloudPath);
        dest.writeString(coverPath);
        dest.writeString(wid);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(size);
        dest.writeString(openTime);
        dest.writeString(lastOpen);
        dest.writeString(passWord);
    }
}
