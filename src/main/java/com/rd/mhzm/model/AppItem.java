/*
 * Holds one app's icon resource id, name, description, download URL and package name, and lets it
 * travel through an Android Parcel. writeToParcel writes the int and then the four strings in a
 * fixed order, and CREATOR reads them back in that same order into a fresh instance, so both sides
 * must be changed together.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvenor.gemplayer.R;

public class AppItem implements Parcelable {
    /**
     * Builds a default entry with empty name, description and package name; downloadUrl is not
     * set, so it stays null.
     */
    public static AppItem getApp() {
        AppItem item = new AppItem();
        item.setAppIcon(R.drawable.ic_launcher);
        item.setDescription("");
        item.setName("");
        item.setPackageName("");
        return item;
    }

    private int appIcon;

    private String name;

    private String description;

    private String downloadUrl;

    private String packageName;

    public int getAppIcon() {
        return appIcon;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppIcon(final int appIcon) {
        this.appIcon = appIcon;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;

    }

    public void setName(final String name) {
        this.name = name;

    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: appIcon, name, description, downloadUrl, packageName; a
        // null string is written as null and comes back as null.
        dest.writeInt(appIcon);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
    }

    public static final Creator<AppItem> CREATOR = new Creator<AppItem>() {

        @Override
        public AppItem createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel wrote, since swapping two readString calls
            // would silently swap the fields rather than fail.
            AppItem item = new AppItem();
            item.setAppIcon(source.readInt());
            item.setName(source.readString());
            item.setDescription(source.readString());
            item.setDownloadUrl(source.readString());
            item.setPackageName(source.readString());
            return item;
        }

        @Override
        public AppItem[] newArray(int size) {
            return new AppItem[size];
        }
    };
}
