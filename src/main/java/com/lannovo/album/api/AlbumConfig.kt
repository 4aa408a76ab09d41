/*
 * Holds album picker settings as a Parcelable so they can pass between components. Callers chain
 * Builder setters and call build, and the builder constructor copies each value. The no-argument
 * constructor keeps defaults that ParcelCreator then overwrites from a parcel. writeToParcel and
 * createFromParcel must list the fields in the same order after the leading marker int.
 */
package com.lannovo.album.api

import android.os.Parcel
import android.os.Parcelable

class AlbumConfig() : Parcelable {
    var support: Int = 0
    var hidden: Boolean = false
        private set
    var enabled: Boolean = true
        private set
    /**
     * Private, so hiddenOnTop and time can be set only through the builder or ParcelCreator.
     */
    private var hiddenOnTop: Boolean = false
    private var time = 0f
    var minCount = 0
        private set
    var maxCount = 0
        private set
    var extraCountA = 0
        private set
    var extraCountB = 0
        private set
    var extraCountC = 0
        private set

    var firstIndex: Int = 0
        private set

    /**
     * Copies each builder value and keeps no reference to the builder, so later builder calls do
     * not change this config.
     */
    constructor(builder: Builder) : this() {
        support = builder.support
        hidden = builder.isHidden
        enabled = builder.isEnabled
        hiddenOnTop = builder.isHiddenOnTop
        time = builder.time
        minCount = builder.minCount
        maxCount = builder.maxCount
        extraCountA = builder.extraCountA
        extraCountB = builder.extraCountB
        extraCountC = builder.extraCountC
        firstIndex = builder.firstIndex
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a marker int followed by every field. ParcelCreator reads them back in the same
     * order, so both sides must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
        out.writeInt(support)
        out.writeInt(if (hidden) 1 else 0)
        out.writeInt(if (enabled) 1 else 0)
        out.writeInt(if (hiddenOnTop) 1 else 0)
        out.writeFloat(time)
        out.writeInt(minCount)
        out.writeInt(maxCount)
        out.writeInt(extraCountA)
        out.writeInt(extraCountB)
        out.writeInt(extraCountC)
        out.writeInt(firstIndex)
    }

    fun setCountRange(min: Int, max: Int) {
        // Both results are floored at zero, so setCountRange(-3, -1) leaves minCount and maxCount
        // at 0.
        minCount = 0.coerceAtLeast(min.coerceAtLeast(max))
        maxCount = 0.coerceAtLeast(max.coerceAtMost(min))
        // The chained assignments run in order, so all three extra counts end at 0.
        extraCountA = 0
        extraCountC = extraCountA
        extraCountB = extraCountC
    }
    /**
     * Defaults match those of AlbumConfig, so any setter left uncalled gives the same value as a
     * config made with the no-argument constructor.
     */
    class Builder {
        var support = 0
            private set
        var firstIndex = 0
            private set
        var isHidden = false
            private set
        var isHiddenOnTop = false
            private set
        var isEnabled = true
            private set
        var time = 0f
            private set
        var minCount = 0
            private set
        var maxCount = 0
            private set
        var extraCountA = 0
            private set
        var extraCountB = 0
            private set
        var extraCountC = 0
            private set

        fun setSupport(support: Int): Builder {
            this.support = support
            return this
        }

        fun setFirstIndex(first: Int): Builder {
            firstIndex = first
            return this
        }

        fun setHidden(hide: Boolean): Builder {
            this.isHidden = hide
            return this
        }

        fun setHiddenOnTop(hide: Boolean): Builder {
            this.isHiddenOnTop = hide
            return this
        }

        /**
         * The passed value is stored as isEnabled, which otherwise stays true.
         */
        fun setEnabled(hide: Boolean): Builder {
            this.isEnabled = hide
            return this
        }

        fun setTime(time: Float): Builder {
            this.time = time
            return this
        }

        /**
         * Clamps and resets exactly as AlbumConfig.setCountRange does, then returns the builder
         * for chaining.
         */
        fun setCountRange(min: Int, max: Int): Builder {
            minCount = 0.coerceAtLeast(min.coerceAtLeast(max))
            maxCount = 0.coerceAtLeast(max.coerceAtMost(min))
            extraCountA = 0
            extraCountC = extraCountA
            extraCountB = extraCountC
            return this
        }

        fun build(): AlbumConfig {
            return AlbumConfig(this)
        }
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. As a nested class it can use
     * the outer class's private setters and private fields.
     */
    class ParcelCreator : Parcelable.Creator<AlbumConfig> {
        override fun createFromParcel(parcel: Parcel): AlbumConfig {
            // the marker written by writeToParcel is read and discarded
            parcel.readInt()
            val config = AlbumConfig()
            config.support = parcel.readInt()
            config.hidden = parcel.readInt() != 0
            config.enabled = parcel.readInt() != 0
            config.hiddenOnTop = parcel.readInt() != 0
            config.time = parcel.readFloat()
            config.minCount = parcel.readInt()
            config.maxCount = parcel.readInt()
            config.extraCountA = parcel.readInt()
            config.extraCountB = parcel.readInt()
            config.extraCountC = parcel.readInt()
            config.firstIndex = parcel.readInt()
            return config
        }

        /**
         * Every slot of the returned array starts null.
         */
        override fun newArray(size: Int): Array<AlbumConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android finds CREATOR as a static field by reflection when unparceling, so JvmField
         * exposes a plain field instead of a getter.
         */
        @kotlin.jvm.JvmField
        val CREATOR: Parcelable.Creator<AlbumConfig> = ParcelCreator()
    }
}
