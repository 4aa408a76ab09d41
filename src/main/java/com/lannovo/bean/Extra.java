/*
 * A Parcelable holding a title and a description, written with a leading marker string and code so
 * that readers can tell the full layout from one holding only a description.
 */
package com.lannovo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Extra implements Parcelable {
    private static final String ID = "231101Extra";
    private static final int CODE = 0;
    public String description;
    public String title;

    public Extra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeInt(CODE);
        dest.writeString(title);
        dest.writeString(description);
    }

    /**
     * If the first string is not the marker, the read position is rewound and the parcel is read
     * as a lone description, leaving title null.
     */
    public Extra(Parcel in) {
        int crt = in.dataPosition();
        if (ID.equals(in.readString())) {
            in.readInt();
            title = in.readString();
        } else {
            in.setDataPosition(crt);
        }
        description = in.readString();
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

}
