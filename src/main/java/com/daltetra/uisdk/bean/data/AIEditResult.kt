/*
 * Carries an edit result's message, type, database id and optional path across Parcel boundaries,
 * with dbId -1 and a null path as defaults.
 */
package com.daltetra.uisdk.bean.data

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class AIEditResult(
    val msg: String,
    val type: Int,
    val dbId: Long = -1,
    val path: String? = null,
) : Parcelable {
    fun isTask(): Boolean = msg == "task"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the reads in createFromParcel, or values shift into the
     * wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(msg)
        out.writeInt(type)
        out.writeLong(dbId)
        out.writeString(path)
    }

    class ParcelCreator : Parcelable.Creator<AIEditResult> {
        /**
         * msg is always written non-null, so the !! can only fail on a parcel not written by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): AIEditResult {
            return AIEditResult(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<AIEditResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AIEditResult> = ParcelCreator()
    }
}
