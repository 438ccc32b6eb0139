/*
 * Carries a project-tree reply as a flat list of AreaInfo nodes, each holding a pid field instead
 * of a child list. RetBase adds code and describe; print logs those, then the list size and every
 * non-null node; clear drops the list. AreaInfo reports buildName as its sort name.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 项目树的扁平节点列表（国家、省、城市、区域、项目、楼栋、单元...）
 */
public class RetArea extends RetBase {
    private static final String TAG = "Area";

    /**
     * 项目树的一个节点。type 为节点类型 OBT001 国家 ... OBT005 项目 ... OBT008 业主单元；
     * level 为在树中的层级（客户端计算）。
     */
    public static class AreaInfo extends SortModel {
        private static final String TAG = "AreaInfo";

        private String id;
        private String pid;
        private String buildName;
        private String buildCode;
        private String type;
        /**
         * The fields from operationType to modifyTime have setters but no getters; only print
         * reads them.
         */
        private String operationType;
        private String version;
        private String status;
        private String timeStamp;
        private String createBy;
        private String createTime;
        private String modifyBy;
        private String modifyTime;
        /**
         * Stays 0 until setLevel is called; nothing in this class derives it from pid.
         */
        private int level;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getBuildCode() {
            return buildCode;
        }

        public void setBuildCode(String buildCode) {
            this.buildCode = buildCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setModifyBy(String modifyBy) {
            this.modifyBy = modifyBy;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * Uses buildName as the sort key, so a node without a name yields null here.
         */
        @Override
        public String getSortName() {
            return buildName;
        }

        /**
         * Dumps every field, level included, one line each under the AreaInfo tag.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "pid=" + pid);
            LogUtils.d(TAG, "buildName=" + buildName);
            LogUtils.d(TAG, "buildCode=" + buildCode);
            LogUtils.d(TAG, "type=" + type);
            LogUtils.d(TAG, "operationType=" + operationType);
            LogUtils.d(TAG, "version=" + version);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "timeStamp=" + timeStamp);
            LogUtils.d(TAG, "createBy=" + createBy);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "modifyBy=" + modifyBy);
            LogUtils.d(TAG, "modifyTime=" + modifyTime);
            LogUtils.d(TAG, "level=" + level);
        }
    }

    /**
     * Null when the reply lacked a list and after clear; the class has no getter, so the list is
     * reached only through print.
     */
    private List<AreaInfo> list;

    public RetArea() {
        // Hands TAG to RetBase so code and describe are logged under "Area".
        super(TAG);
    }

    public void setList(List<AreaInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        // A null list and an empty one log differently: "list:null" versus "list:size=0".
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries are skipped but still counted in size: three entries with one null log
            // size=3, then two node dumps.
            for (AreaInfo item : list) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}
