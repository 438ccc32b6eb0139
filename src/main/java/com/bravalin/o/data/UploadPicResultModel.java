/*
 * The outer type holds no data of its own and only scopes the nested SavedImageInfo, whose
 * tempPath is readable through its getter alone.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 上传图片的返回；回复的 data 为 SavedImageInfo（utils.UploadUtils 只解析这一部分）
 */
public class UploadPicResultModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 服务器保存的图片：tempPath 为提交表单时引用的图片路径
     */
    public static class SavedImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String tempPath;

        public String getTempPath() {
            return tempPath;
        }
    }
}
