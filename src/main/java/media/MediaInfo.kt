package media

/**
 * A picture or video chosen for a face swap, as MediaInfoParser reads it: its path, pixel size,
 * whether it is a video, and its duration in milliseconds as text ("0" for a picture).
 */
class MediaInfo(
    val path: String,
    val width: Int,
    val height: Int,
    val isVideo: Boolean,
    val duration: String
) {
    override fun toString(): String = "MediaInfo(path=$path, ${width}x$height, video=$isVideo, duration=$duration)"
}
