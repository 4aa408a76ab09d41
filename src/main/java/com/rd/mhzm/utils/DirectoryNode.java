package com.rd.mhzm.utils;

import java.util.ArrayList;
import java.util.List;

import usbfs.UsbDirEntry;

/**
 * One entry of the local file browser tree: a storage root, a folder, a file, or the ".." link
 * to the parent. USB entries keep their file-system entry in cUsbFolder. Sorting puts folders
 * before files, then orders by name ignoring case.
 */
public class DirectoryNode implements Comparable<DirectoryNode> {
    public String mName;
    public String mPath = "";
    public DirectoryNode mParent;
    public final List<DirectoryNode> mChildrenList = new ArrayList<>();
    public long mSize;
    public boolean isUsbFile;
    public UsbDirEntry cUsbFolder;
    private final String visibleName;
    private boolean file;
    private String type = "";

    public DirectoryNode(String name) {
        this(name, name);
    }

    public DirectoryNode(String name, String visibleName) {
        this.mName = name == null ? "" : name;
        this.visibleName = visibleName;
    }

    public void setIsFile() {
        file = true;
    }

    public boolean isFile() {
        return file;
    }

    public void setIsUsbFile() {
        isUsbFile = true;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }

    /** The label shown in the list: the volume label for storage roots, else the name. */
    public String getVisibleName() {
        return visibleName == null ? mName : visibleName;
    }

    public void addChildNode(DirectoryNode node) {
        mChildrenList.add(node);
    }

    @Override
    public int compareTo(DirectoryNode other) {
        if (file != other.file) {
            return file ? 1 : -1;
        }
        return mName.compareToIgnoreCase(other.mName);
    }

    @Override
    public String toString() {
        return "DirectoryNode{" + mName + ", path=" + mPath + ", file=" + file + ", type=" + type
                + ", usb=" + isUsbFile + ", children=" + mChildrenList.size() + "}";
    }
}
