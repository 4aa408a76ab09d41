/*
 * Wraps an IImage with selection state and a list position, keyed by the hash of its data path.
 */
package com.rd.mhzm.model;

import com.alvaza.base.gallery.IImage;

public class ImageItem {
    public IImage image;

    public boolean selected = false;

    public int position;

    public int imageItemKey;

    public ImageItem(IImage image) {
        super();
        this.image = image;
        imageItemKey = image.getDataPath().hashCode();
    }
}
