/*
 * Describes one media item by path, duration and type, and parcels those three values in order.
 * displayName is declared outside the primary constructor, so equals, hashCode and copy ignore it.
 * It is also not written to the parcel, so a rebuilt instance gets a fresh IdGenerator.generate
 * value instead of the sender's.
 */
package com.lannovo.album.api.bean

import android.os.Parcel
import android.os.Parcelable
import util.IdGenerator

data class MediaInfo(val path: String, val duration: Long, val type: MediaType) : Parcelable {
    var displayName: String = IdGenerator.generate()
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeLong(duration)
        // The type travels by enum name, and createFromParcel restores it with valueOf, which
        // throws on a name that matches no constant.
        out.writeString(type.name)
    }

    class ParcelCreator : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(parcel: Parcel): MediaInfo {
            // Kotlin evaluates the arguments left to right, which keeps the reads in write order.
            // The !! makes a null string throw.
            return MediaInfo(parcel.readString()!!, parcel.readLong(), MediaType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<MediaInfo> = ParcelCreator()
    }
}
