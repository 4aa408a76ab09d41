package d3

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Loads an image (a file, asset or content Uri) into the view, its corners rounded by radius px. */
fun ImageView.load(uri: Uri, radius: Int = 0) {
    val request = Glide.with(this).load(uri)
    if (radius > 0) request.transform(RoundedCorners(radius)).into(this) else request.into(this)
}

/** Loads an image from a url or path into the view; nothing for null. */
fun ImageView.loadUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(this).load(url).into(this)
}
