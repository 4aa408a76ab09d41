/*
 * Carries one picture between screens as a Parcelable: createFromParcel and writeToParcel must
 * handle path, thumb and title in the same order.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture for PicDisplayActivity (extra "web_pic_info"): its path or URL, a thumbnail path and
 * a title.
 */
public class WebPictureInfo implements Parcelable {
    /**
     * Reads the strings back in exactly the order writeToParcel writes them; adding a field means
     * changing both places the same way.
     */
    public static final Parcelable.Creator<WebPictureInfo> CREATOR = new Parcelable.Creator<WebPictureInfo>() {
        @Override
        public WebPictureInfo createFromParcel(Parcel parcel) {
            WebPictureInfo info = new WebPictureInfo();
            info.path = parcel.readString();
            info.thumb = parcel.readString();
            info.title = parcel.readString();
            return info;
        }

        @Override
        public WebPictureInfo[] newArray(int size) {
            return new WebPictureInfo[size];
        }
    };

    /**
     * The fields start as "", but a setter can store null, and Parcel then carries that null
     * through unchanged.
     */
    public String path = "";
    public String thumb = "";
    public String title = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here (path, thumb, title) is the order CREATOR reads them in.
        parcel.writeString(path);
        parcel.writeString(thumb);
        parcel.writeString(title);
    }
}
