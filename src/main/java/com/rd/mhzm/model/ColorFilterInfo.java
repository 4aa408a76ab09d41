/*
 * Pairs a filter id with an icon id and a caption id in a plain mutable holder.
 */
package com.rd.mhzm.model;

public class ColorFilterInfo {
    private int captionId;

    private int iconId;

    private int id;

    /**
     * Parameters come in the order id, iconId, captionId, so callers must pass the icon before the
     * caption.
     */
    public ColorFilterInfo(final int id, final int iconId, final int captionId) {
        this.id = id;
        this.captionId = captionId;
        this.iconId = iconId;
    }

    public int getCaptionId() {
        return captionId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public void setCaptionId(final int captionId) {
        this.captionId = captionId;
    }

    public void setIconId(final int iconId) {
        this.iconId = iconId;
    }

    public void setId(final int id) {
        this.id = id;
    }
}
