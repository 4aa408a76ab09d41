/*
 * Two media kinds, each carrying an int code: image 0, video 1.
 */
package com.lannovo.album.api.bean

enum class MediaType(val value: Int) {
    TYPE_IMAGE(0), TYPE_VIDEO(1);
}
