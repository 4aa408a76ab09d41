/*
 * Holds one entry of a scanned file listing: directory flag, name, path, selection state, numeric
 * id, a count and an optional thumbnail bitmap, all set through plain setters. Its natural
 * ordering, used when sorting, places directories before files and orders each group by name.
 */
package com.rd.lss.bean;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class ScannedFile implements Comparable<ScannedFile> {

    private boolean dir; // Whether the item represents a directory.
    private String name; // File name.
    private String path; // File path.
    private boolean selected; // Whether the file is selected.
    private long id;

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    // Thumbnail image.
    private Bitmap thumb;

    private int num;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPath() {
        return path;
    }

    public boolean isDir() {
        return dir;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean select) {
        selected = select;
    }

    @Override
    public String toString() {
        return "ScannedFile{" +
                "isDir=" + dir +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", selected=" + selected +
                ", id=" + id +
                ", thumb=" + thumb +
                ", num=" + num +
                '}';
    }

    /*
     * Directories come first, files next. Within each category the ordering
     * is alphabetical.
     */
    @Override
    public int compareTo(@NonNull ScannedFile file) {
        // Same kind: String.compareTo on the names, which is case-sensitive and works by UTF-16
        // code unit, so "B" sorts before "a"; both names must be non-null. Mixed kinds: a
        // directory returns -1 and a file 1, so directory "z" still comes before file "a".
        if (this.isDir() == file.isDir())
            return this.getName().compareTo(file.getName());
        else
            return this.isDir() ? -1 : 1;
    }

}
