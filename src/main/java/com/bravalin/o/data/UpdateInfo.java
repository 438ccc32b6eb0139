package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 新版本信息：版本号、下载地址、更新内容、安装包大小
 */
public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "UpdateInfo";

    private String lastVersion;
    private String url;
    private List<String> updateList;
    private float appFileSize;

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getUpdateList() {
        return updateList;
    }

    public void setUpdateList(List<String> updateList) {
        this.updateList = updateList;
    }

    public float getAppFileSize() {
        return appFileSize;
    }

    public void setAppFileSize(float appFileSize) {
        this.appFileSize = appFileSize;
    }

    public void print() {
        LogUtils.d(TAG, "lastVersion=" + lastVersion);
        LogUtils.d(TAG, "url=" + url);
        LogUtils.d(TAG, "updateList=" + updateList);
        LogUtils.d(TAG, "appFileSize=" + appFileSize);
    }
}
