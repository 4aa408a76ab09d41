/*
 * Describes which media kinds may be chosen and how many items to return, and carries these
 * settings across a Parcel as plain ints.
 */
package com.daltetra.api.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * <pre>
 *      limitNum 选择素材返回数量(单张、多张)
 *      isSound 是否支持音频格式
 * </pre>
 */
@Keep
data class MediaMaterialConfig(
    val limitNum: Int = 1, // 限制素材数
    val albumSupport: Int = -1, // 相册素材
    var isVideo: Boolean = false, // 是否视频
    var isSound: Boolean = false, // 是否音频
    var isRecord: Boolean = false, // 是否录音
    var isImage: Boolean = false, // 是否图片
    var isExample: Boolean = true // 是否查看案例
) : Parcelable {

    /**
     * 是否支持相册素材
     */
    fun enabledMedia(): Boolean {
        // isRecord and isExample are ignored here; for example, only isRecord true gives false.
        return isVideo || isSound || isImage
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(limitNum)
        out.writeInt(albumSupport)
        // Booleans travel as 1 or 0 and are read back with != 0, in constructor order.
        out.writeInt(if (isVideo) 1 else 0)
        out.writeInt(if (isSound) 1 else 0)
        out.writeInt(if (isRecord) 1 else 0)
        out.writeInt(if (isImage) 1 else 0)
        out.writeInt(if (isExample) 1 else 0)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MediaMaterialConfig> {

        override fun createFromParcel(parcel: Parcel) = MediaMaterialConfig(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<MediaMaterialConfig?> = arrayOfNulls(size)
    }
}
