package com.rd.mhzm.model;

/**
 * An installed .kanx plugin of the discovery page: where it was downloaded from (cloudPath), where
 * it lies (localPath), its title and the time it was last opened (allInfo).
 */
public class PluginInfo {
    private String cloudPath = "";
    private String localPath = "";
    private String title = "";
    private String allInfo = "";

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAllInfo() {
        return allInfo;
    }

    public void setAllInfo(String allInfo) {
        this.allInfo = allInfo;
    }
}
