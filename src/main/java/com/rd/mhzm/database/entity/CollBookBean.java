package com.rd.mhzm.database.entity;

/**
 * What the reader opens. _id is the source: a local file path, or the text itself (or its
 * decoded form) when text is passed in. A file inside a container has isLocal false, its inner
 * path in insidePath and the container password in passWord; the container is the local path
 * that the reader was started with.
 */
public class CollBookBean {
    private String _id;
    private boolean isLocal;
    private String passWord;
    private String insidePath;

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getInsidePath() {
        return insidePath;
    }

    public void setInsidePath(String insidePath) {
        this.insidePath = insidePath;
    }
}
