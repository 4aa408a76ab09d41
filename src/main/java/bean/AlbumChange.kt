package bean

/** The album the user chose: media mode (0 all, 1 video, 2 photo) and the store's bucket id ("0": all). */
data class AlbumChange(val mode: Int, val bucketId: String)
