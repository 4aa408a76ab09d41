package com.lannovo.album.api

/** The album's current configuration, set by the host (AiCustomizeCallback.onAlbumConfig) before it opens the album. */
object AlbumConfigProvider {
    @Volatile
    private var config: AlbumConfig = AlbumConfig.Builder().build()

    @JvmStatic
    fun setConfig(c: AlbumConfig) {
        config = c
    }

    @JvmStatic
    fun getConfig(): AlbumConfig = config

    @JvmStatic
    fun get(): AlbumConfig = config
}
