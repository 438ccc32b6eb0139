package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 上传图片的返回
 */
public class UploadPicResultModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "UploadPicResultModel";

    /**
     * 服务器保存的图片：tempPath 为提交表单时引用的图片路径
     */
    public static class SavedImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "SavedImageInfo";

        private String tempPath;

        public String getTempPath() {
            return tempPath;
        }

        public void setTempPath(String tempPath) {
            this.tempPath = tempPath;
        }

        public void print() {
            LogUtils.d(TAG, "tempPath=" + tempPath);
        }
    }

    private String code;
    private String describe;
    private SavedImageInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public SavedImageInfo getData() {
        return data;
    }

    public void setData(SavedImageInfo data) {
        this.data = data;
    }

    public void print() {
        LogUtils.d(TAG, "code=" + code);
        LogUtils.d(TAG, "describe=" + describe);
        if (data != null) {
            data.print();
        } else {
            LogUtils.d(TAG, "data:null");
        }
    }
}
