package com.alvaza.base.gallery

/** A medium of the device's store. */
interface IImage {
    val dataPath: String
    val mimeType: String?
}
