/*
 * Wraps the address type VisitAddrInfo in a reply class that adds no fields beyond RetBase.
 * VisitAddrInfo is a plain record with setters, so callers can build one by hand as well as
 * receive one. Its toString gives a one-line dump of all eight fields.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 地址（VisitAddrInfo 的外层）
 */
public class RetVisitAddr extends RetBase {
    private static final String TAG = "VisitAddr";

    /**
     * 一个地址：typeAddress "0" 项目公共区域，"1" 具体单元；unitName 为展示用的完整地址
     */
    public static class VisitAddrInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A code kept as text; checks must compare strings, so "1" and "01" count as different
         * values.
         */
        private String typeAddress;
        /**
         * The project, build and unit ids and names are set independently; setting one never
         * clears or updates the others.
         */
        private String projectId;
        private String projectName;
        private String buildId;
        private String buildName;
        private String unitId;
        private String unitName;
        private String addr;

        public String getTypeAddress() {
            return typeAddress;
        }

        public void setTypeAddress(String typeAddress) {
            this.typeAddress = typeAddress;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        /**
         * buildName can only be set here; after that it is read back only through toString.
         */
        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        @Override
        public String toString() {
            // Every field is included and a null one prints as null, so the text shows exactly
            // what was set, even on a half-filled address.
            return "VisitAddrInfo{typeAddress=" + typeAddress + ", projectId=" + projectId + ", projectName=" + projectName
                    + ", buildId=" + buildId + ", buildName=" + buildName + ", unitId=" + unitId + ", unitName=" + unitName
                    + ", addr=" + addr + "}";
        }
    }

    /**
     * Declares no payload field; the constructor only passes this tag to the base class.
     */
    public RetVisitAddr() {
        super(TAG);
    }
}
