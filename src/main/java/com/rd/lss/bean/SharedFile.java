/*
 * A plain mutable holder for one published-file row, with no logic. LiteShareServer reads its id,
 * name, title, size, duration, thumbnail and path. Because each number is boxed, a reader that
 * unboxes one must allow for null.
 */
package com.rd.lss.bean;

/**
 * A file published by the share server (table file_info, see SharedFileDao). Numbers are Integer
 * because a column that is NULL in the row, or absent, reads back as null.
 */
public class SharedFile {
    /**
     * Builds the download link "/api/download?id=" followed by this value.
     */
    private Integer id;
    /**
     * Becomes the file name in the download's Content-Disposition header.
     */
    private String name;
    private String title;
    /**
     * Local file streamed for a download by id; when null, the download answers 404.
     */
    private String path;
    private String remotePath;
    /**
     * Sent unchanged as "thumb" in the file list.
     */
    private String thumbPath;
    /**
     * Formatted by StringUtil.convertTime into the list's "duration".
     */
    private Integer duration;
    /**
     * Sent raw as "size" and formatted as "sizeText"; as an Integer it holds at most
     * 2,147,483,647.
     */
    private Integer size;
    private Integer delete;
    private Integer isFolder;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getDelete() {
        return delete;
    }

    public void setDelete(Integer delete) {
        this.delete = delete;
    }

    public Integer getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(Integer isFolder) {
        this.isFolder = isFolder;
    }
}
