/*
 * Wraps a task type and a database id so they can travel between Android components inside a
 * Parcel.
 */
package com.daltetra.demo.bean

import android.os.Parcel
import android.os.Parcelable

data class PreviewConfig(val taskType: Int, val dbId: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the int and then the long, and createFromParcel reads them back in that same order,
     * so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(taskType)
        parcel.writeLong(dbId)
    }

    companion object CREATOR : Parcelable.Creator<PreviewConfig> {
        override fun createFromParcel(parcel: Parcel): PreviewConfig {
            return PreviewConfig(parcel.readInt(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<PreviewConfig?> {
            return arrayOfNulls(size)
        }
    }
}
