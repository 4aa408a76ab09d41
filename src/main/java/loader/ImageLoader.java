/*
 * Static helpers that build Glide requests for an ImageView. Some start from Glide.with(iv), which
 * ties the request to the view's lifecycle; others use a RequestManager the caller already holds.
 * Where a placeholder is given, it serves both the loading and the error state.
 */
package loader;

import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.signature.ObjectKey;

/** Image loading of the module's lists and screens, on Glide. */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(ImageView iv, String path, int placeholder) {
        Glide.with(iv).load(path).placeholder(placeholder).error(placeholder).into(iv);
    }

    public static void loadImageSized(ImageView iv, String path, int w, int h, int placeholder) {
        Glide.with(iv).load(path).override(w, h).placeholder(placeholder).error(placeholder).into(iv);
    }

    /**
     * With asGif false the path goes through loadImage, with no GIF decoding forced.
     */
    public static void loadGif(ImageView iv, String path, boolean asGif, int placeholder) {
        if (asGif) {
            Glide.with(iv).asGif().load(path).placeholder(placeholder).error(placeholder).into(iv);
        } else {
            loadImage(iv, path, placeholder);
        }
    }

    public static void loadResource(ImageView iv, int res) {
        Glide.with(iv).load(res).into(iv);
    }

    /** A rounded, centre-cropped image of w x h; signature keys the cache (e.g. a draft's time). */
    public static void loadImage(ImageView iv, String path, int placeholder, int cornerPx, boolean centerCrop, String signature, int w, int h) {
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> b = Glide.with(iv).load(path)
                .placeholder(placeholder).error(placeholder).override(w, h);
        // A null signature keeps Glide's default cache key for the path. Passing a value that
        // changes, such as a draft's time, forces a fresh load.
        if (signature != null) b = b.signature(new ObjectKey(signature));
        // Crop and corners go in one transform call, applied in that order, so the rounding is
        // done on the cropped image.
        if (centerCrop && cornerPx > 0) b = b.transform(new CenterCrop(), new RoundedCorners(cornerPx));
        else if (centerCrop) b = b.transform(new CenterCrop());
        else if (cornerPx > 0) b = b.transform(new RoundedCorners(cornerPx));
        b.into(iv);
    }

    public static void loadResource(RequestManager rm, ImageView iv, int res, int unused) {
        rm.load(res).into(iv);
    }

    public static void loadPath(RequestManager rm, ImageView iv, String path, int unused) {
        rm.load(path).into(iv);
    }

    public static void display(RequestManager rm, ImageView iv, String path) {
        rm.load(path).into(iv);
    }

    /**
     * override asks Glide for a w x h image instead of sizing it to the view.
     */
    public static void display(RequestManager rm, ImageView iv, String path, int w, int h) {
        rm.load(path).override(w, h).into(iv);
    }
}
