/*
 * An immutable gallery cell holding an image, its duration and its media type. getItemType gives
 * the adapter the type's value, so images and videos can use different cell layouts.
 */
package model;

import com.alvaza.base.gallery.IImage;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lannovo.album.api.bean.MediaType;

/** A cell of the gallery grid: an image or a video of the store. */
public class AlbumItem implements MultiItemEntity {
    private final IImage image;
    private final long duration;
    private final MediaType type;

    public AlbumItem(IImage image, long duration, MediaType type) {
        this.image = image;
        this.duration = duration;
        this.type = type;
    }

    public IImage getImage() {
        return image;
    }

    public long getDuration() {
        return duration;
    }

    public MediaType getType() {
        return type;
    }

    @Override
    public int getItemType() {
        // type must not be null, or this throws when the adapter asks for the view type.
        return type.getValue();
    }

    @Override
    public String toString() {
        return "AlbumItem(" + (image == null ? null : image.getDataPath()) + ", " + type + ")";
    }
}
