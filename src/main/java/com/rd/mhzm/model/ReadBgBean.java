package com.rd.mhzm.model;

/**
 * One entry of the reader's background picker: a colour resource id and whether it is chosen.
 */
public class ReadBgBean {
    private int bgColor;
    private boolean select;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
