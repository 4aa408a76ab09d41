/*
 * Holds the network settings and a few path and model strings as nullable text, built through a
 * chained Builder or restored from a Parcel. The Builder collects values in its own fields, and
 * build passes them to a private constructor that forwards them to the primary one. Parcel writing
 * and reading both follow the primary constructor's parameter order, so the three orders must stay
 * in step.
 */
package com.daltetra.api.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * AI网络配置信息
 * @property baseUrl BaseUrl
 * @property uuId 终端Id
 * @property uploadUrl 上传请求
 * @property privateCloudUrl 私有云域名
 */
@Keep
class AiConfig(
    var uuId: String? = null,
    var baseUrl: String? = null,
    var uploadUrl: String? = null,
    var privateCloudUrl: String? = null,
    var artist: String? = null,
    var relativePath: String? = null,
    var voiceModel: String? = null
) : android.os.Parcelable {

    /**
     * Arguments follow the primary constructor's order, and a Builder with nothing set yields an
     * AiConfig whose fields are all null.
     */
    private constructor(builder: Builder) : this(
        builder.getUuId2(),
        builder.getBaseUrl2(),
        builder.getUploadUrl2(),
        builder.getPrivateCloudUrl2(),
        builder.getArtist2(),
        builder.getRelativePath2(),
        builder.getVoiceModel2()
    )

    class Builder {
        private var baseUrl: String? = null
        private var privateCloudUrl: String? = null
        private var uploadUrl: String? = null
        private var uuId: String? = null
        private var artist: String? = null
        private var relativePath: String? = null
        private var voiceModel: String? = null

        fun getArtist2(): String? {
            return artist
        }

        fun getBaseUrl2(): String? {
            return baseUrl
        }

        fun getPrivateCloudUrl2(): String? {
            return privateCloudUrl
        }

        fun getRelativePath2(): String? {
            return relativePath
        }

        fun getUploadUrl2(): String? {
            return uploadUrl
        }

        fun getUuId2(): String? {
            return uuId
        }

        fun getVoiceModel2(): String? {
            return voiceModel
        }

        // Sets both values at once, so passing null for one clears any value set before.
        fun setArtistAndRelativePath(artist: String?, relativePath: String?): Builder {
            this.artist = artist
            this.relativePath = relativePath
            return this
        }

        fun setBaseUrl2(baseUrl: String?): Builder {
            this.baseUrl = baseUrl
            return this
        }

        // Takes a non-null String although the field is nullable, so Kotlin callers cannot clear
        // it here.
        fun setPrivateCloudUrl2(cloudUrl: String): Builder {
            this.privateCloudUrl = cloudUrl
            return this
        }

        fun setUuId2(uuID: String?): Builder {
            this.uuId = uuID
            return this
        }

        fun setUploadUrl2(url: String): Builder {
            this.uploadUrl = url
            return this
        }

        fun setVoiceModel2(url: String): Builder {
            this.voiceModel = url
            return this
        }

        // Each call returns a new AiConfig; its properties are vars, so later changes to it do not
        // touch the Builder.
        fun build(): AiConfig {
            return AiConfig(this)
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString accepts null, which readString gives back as null, so unset fields survive the
     * round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuId)
        out.writeString(baseUrl)
        out.writeString(uploadUrl)
        out.writeString(privateCloudUrl)
        out.writeString(artist)
        out.writeString(relativePath)
        out.writeString(voiceModel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiConfig> = object : Parcelable.Creator<AiConfig> {
            // Reads by position, so swapping two writes above would silently swap those fields on
            // restore.
            override fun createFromParcel(parcel: Parcel): AiConfig {
                return AiConfig(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(p0: Int): Array<AiConfig?> {
                return arrayOfNulls(p0)
            }
        }
    }
}
