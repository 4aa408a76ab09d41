package model

import com.alvaza.base.gallery.IImage

/** A folder (bucket) of the store: its cover medium, name, count text and bucket id ("0": all media). */
class DirectoryItem(val image: IImage?, var name: String, val size: String, val bucketId: String)
