/*
 * Pairs a MediaInfo with a previous and a current selection flag. Only selected can be changed
 * from outside. writeToParcel writes the media fields inline, followed by both flags as ints.
 * createFromParcel must therefore read the media through MediaInfo.CREATOR directly, then
 * oldSelected, then selected. Both flags count in data class equality.
 */
package com.lannovo.album.api.bean

import android.os.Parcel
import android.os.Parcelable

data class PreviewInfo(
    val mediaInfo: MediaInfo,
    private var oldSelected: Boolean,
    var selected: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written inline rather than with writeParcelable, so no class name precedes the media
        // fields.
        mediaInfo.writeToParcel(out, flags)
        out.writeInt(if (oldSelected) 1 else 0)
        out.writeInt(if (selected) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<PreviewInfo> {
        override fun createFromParcel(parcel: Parcel): PreviewInfo {
            // Left-to-right argument evaluation reads the media first, then oldSelected, then
            // selected, matching the write order.
            return PreviewInfo(MediaInfo.CREATOR.createFromParcel(parcel), parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PreviewInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<PreviewInfo> = ParcelCreator()
    }
}
