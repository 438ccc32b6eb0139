/*
 * Carries the new-version details as a serializable, read-only value; the class never assigns its
 * fields, so each getter returns whatever was put into the instance from outside, or null and 0
 * when nothing was.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 新版本信息：版本号、下载地址、更新内容、安装包大小
 */
public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastVersion;
    private String url;
    private List<String> updateList;
    private float appFileSize;

    public String getLastVersion() {
        return lastVersion;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getUpdateList() {
        return updateList;
    }

    public float getAppFileSize() {
        return appFileSize;
    }
}
